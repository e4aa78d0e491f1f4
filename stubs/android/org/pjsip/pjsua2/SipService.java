/*
 * Stand-in for the SIP side that the pjsua2 library talks to over the network (registrar and the
 * calls' far ends), which can't be reached here. The backend provisions the SIP accounts it hands
 * out; a registration is answered from those accounts, and a call to a phone number rings, then is
 * answered.
 */
package org.pjsip.pjsua2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SipService {
    private static final Map<String, Map<String, String>> accounts = new ConcurrentHashMap<>();

    /** How long a called number rings before it answers. */
    public static volatile long ringMillis = 300;

    private SipService() {
    }

    /** Lets user register at domain with password. */
    public static void provision(String domain, String user, String password) {
        accounts.computeIfAbsent(domain.toLowerCase(), key -> new ConcurrentHashMap<>()).put(user, password);
    }

    /** Forgets every provisioned account. */
    public static void clear() {
        accounts.clear();
    }

    /** The status code the registrar answers: 408 when no registrar serves the domain. */
    static int register(String registrarUri, String idUri, List<AuthCredInfo> credentials) {
        String domain = host(registrarUri);
        Map<String, String> users = accounts.get(domain);
        if (users == null) return 408;
        if (credentials.isEmpty()) return 401;
        String user = user(idUri);
        for (AuthCredInfo credential : credentials) {
            boolean realmMatches = "*".equals(credential.getRealm()) || domain.equalsIgnoreCase(credential.getRealm());
            if (realmMatches && credential.getUsername().equals(user) && credential.getData().equals(users.get(user))) return 200;
        }
        return 403;
    }

    /** The final status code of a call to destinationUri: 200 once answered, 404 for no phone number, 408 for an unknown domain. */
    static int route(String destinationUri) {
        if (!accounts.containsKey(host(destinationUri))) return 408;
        String number = user(destinationUri);
        return number.matches("\\+?[0-9]{7,15}") ? 200 : 404;
    }

    static String reason(int code) {
        switch (code) {
            case 180: return "Ringing";
            case 200: return "OK";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 408: return "Request Timeout";
            case 487: return "Request Terminated";
            default: return "Status " + code;
        }
    }

    /** "sip:user@host:port;params" gives "host". */
    static String host(String uri) {
        String rest = strip(uri);
        int at = rest.indexOf('@');
        if (at >= 0) rest = rest.substring(at + 1);
        int end = rest.length();
        for (char stop : new char[]{':', ';', '>'}) if (rest.indexOf(stop) >= 0) end = Math.min(end, rest.indexOf(stop));
        return rest.substring(0, end).toLowerCase();
    }

    /** "sip:user@host" gives "user"; a URI without a user part gives "". */
    static String user(String uri) {
        String rest = strip(uri);
        int at = rest.indexOf('@');
        return at < 0 ? "" : rest.substring(0, at);
    }

    private static String strip(String uri) {
        String rest = uri == null ? "" : uri.trim();
        if (rest.startsWith("<")) rest = rest.substring(1);
        if (rest.startsWith("sips:")) return rest.substring(5);
        return rest.startsWith("sip:") ? rest.substring(4) : rest;
    }
}
