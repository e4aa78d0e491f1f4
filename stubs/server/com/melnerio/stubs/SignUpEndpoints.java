/*
 * SignUpEndpoints: the stand-in backend's password resets and accounts with several lines (part of
 * BackendServer, the stand-in for the app's backend API). A reset for a known email records a reset
 * token; one for an unknown email is refused. An account given several lines answers a password
 * login with "multiple_numbers" and its lines, and a login with one of the line numbers and the
 * account's password opens the session. The welcome screen's subscriptions and orders answer
 * "has_pin" for an account with a PIN, "pending_order" with the order an account was given, and
 * otherwise the welcome buttons. The Apple sign-in web page (process_login) links an Apple ID to
 * the account whose email and password it is given, and hands back a session for the account an
 * Apple ID is linked to.
 */
package com.melnerio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

public final class SignUpEndpoints {
    private static final Map<BackendServer, SignUpEndpoints> BY_SERVER = new WeakHashMap<>();

    private final BackendServer server;
    /** Account email to its lines, each {number, alias}. */
    private final Map<String, List<String[]>> lines = new HashMap<>();
    /** Account email to its pending order id. */
    private final Map<String, String> pendingOrders = new HashMap<>();
    /** Apple ID to the account email it is linked to. */
    private final Map<String, String> appleIds = new HashMap<>();
    /** Account email to the reset token last sent to it. */
    final Map<String, String> resetTokens = new HashMap<>();

    private SignUpEndpoints(BackendServer server) { this.server = server; }

    static void register(BackendServer s) {
        SignUpEndpoints endpoints = new SignUpEndpoints(s);
        synchronized (BY_SERVER) { BY_SERVER.put(s, endpoints); }
        s.methods.put("resetPassword", endpoints::resetPassword);
        s.methods.put("process_login", endpoints::appleLogin);
        s.methods.put("getSubscriptionsAndOrders", call -> s.withSession(call, endpoints::subscriptionsAndOrders));
        Function<BackendServer.Call, BackendServer.Answer> login = s.methods.get("authenticateWithPass");
        s.methods.put("authenticateWithPass", call -> endpoints.authenticate(call, login));
        s.methods.put("authenticate", call -> endpoints.authenticate(call, login));
    }

    /** Gives the account several lines: number, alias, number, alias... */
    public static void assignLines(BackendServer server, String email, String... numbersAndAliases) {
        SignUpEndpoints endpoints;
        synchronized (BY_SERVER) { endpoints = BY_SERVER.get(server); }
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i + 1 < numbersAndAliases.length; i += 2) list.add(new String[]{numbersAndAliases[i], numbersAndAliases[i + 1]});
        synchronized (server) { endpoints.lines.put(email.toLowerCase(Locale.ROOT), list); }
    }

    /** Gives the account an order that waits for its payment. */
    public static void assignPendingOrder(BackendServer server, String email, String orderId) {
        SignUpEndpoints endpoints;
        synchronized (BY_SERVER) { endpoints = BY_SERVER.get(server); }
        synchronized (server) { endpoints.pendingOrders.put(email.toLowerCase(Locale.ROOT), orderId); }
    }

    /** GET ?method=getSubscriptionsAndOrders&token=: ResultGetSubscriptions {status, orderId, welcomeButtons}. */
    private JsonElement subscriptionsAndOrders(BackendServer.Session session) {
        BackendServer.Account account = session.account();
        if (account.pin != null) return BackendServer.object("status", "has_pin");
        String orderId = pendingOrders.get(account.email);
        if (orderId != null) return BackendServer.object("status", "pending_order", "orderId", orderId);
        JsonArray buttons = new JsonArray();
        buttons.add(BackendServer.object("text", "Buy credit", "action", "web", "url", "http://127.0.0.1:" + server.port() + "/recharge", "name", "Recharge"));
        buttons.add(BackendServer.object("text", "Try a free call", "action", "web", "url", "http://127.0.0.1:" + server.port() + "/trial", "name", "Free call"));
        return BackendServer.object("status", "no_pin", "welcomeButtons", buttons);
    }

    /** The Apple sign-in page: ?login_type=apple&apple_id=&email=&password= answers {session_token} or a failure. */
    private BackendServer.Answer appleLogin(BackendServer.Call call) {
        String appleId = call.string(-1, "apple_id");
        String email = appleIds.getOrDefault(appleId, call.string(-1, "email").toLowerCase(Locale.ROOT));
        BackendServer.Account account = server.accountsByEmail.get(email);
        if (appleIds.containsKey(appleId) && account != null) {
            BackendServer.Session session = new BackendServer.Session(server.newToken(), account, null, null, null, null);
            server.sessions.put(session.token(), session);
            return BackendServer.ok(BackendServer.object("status", "successful", "session_token", session.token()));
        }
        JsonArray params = new JsonArray();
        params.add(email);
        params.add(call.string(-1, "password"));
        JsonObject info = server.methods.get("authenticate").apply(new BackendServer.Call("authenticate", params)).body().getAsJsonObject();
        if (appleId.isEmpty() || !info.has("sessionToken")) return BackendServer.ok(BackendServer.object("status", "auth_failed", "errorMessage", "The email address or password is incorrect."));
        appleIds.put(appleId, email);
        return BackendServer.ok(BackendServer.object("status", "successful", "session_token", info.get("sessionToken").getAsString()));
    }

    /** GET ?method=resetPassword&store_id=&email=&language=: ResultForgotPassword {message}. */
    private BackendServer.Answer resetPassword(BackendServer.Call call) {
        String email = call.string(-1, "email").toLowerCase(Locale.ROOT);
        if (!server.accountsByEmail.containsKey(email)) return BackendServer.ok(BackendServer.object("message", "No account uses " + email + "."));
        resetTokens.put(email, server.newToken());
        return BackendServer.ok(BackendServer.object("message", "successful"));
    }

    private static String digits(String number) { return number.replaceAll("[^0-9]", ""); }

    /** A login by one of an account's line numbers logs in to that account; an account with several lines asks for one. */
    private BackendServer.Answer authenticate(BackendServer.Call call, Function<BackendServer.Call, BackendServer.Answer> login) {
        String given = call.string(0, "email");
        if (call.params() != null && call.params().isJsonArray() && !digits(given).isEmpty() && !given.contains("@")) {
            for (Map.Entry<String, List<String[]>> entry : lines.entrySet())
                for (String[] line : entry.getValue())
                    if (digits(line[0]).equals(digits(given))) {
                        JsonArray params = call.params().getAsJsonArray().deepCopy();
                        params.set(0, new com.google.gson.JsonPrimitive(entry.getKey()));
                        return login.apply(new BackendServer.Call(call.method(), params));
                    }
        }
        BackendServer.Answer answer = login.apply(call);
        List<String[]> accountLines = lines.get(given.toLowerCase(Locale.ROOT));
        JsonElement body = answer.body();
        if (accountLines == null || accountLines.size() < 2 || !body.isJsonObject()) return answer;
        JsonObject info = body.getAsJsonObject();
        String status = info.has("status") ? info.get("status").getAsString() : "";
        if (!status.equals("successful") && !status.equals("no_pin")) return answer;
        server.sessions.remove(info.get("sessionToken").getAsString());
        JsonArray aliases = new JsonArray();
        for (String[] line : accountLines) aliases.add(BackendServer.object("number", line[0], "alias", line[1]));
        return BackendServer.ok(BackendServer.object("status", "multiple_numbers", "number_aliases", aliases));
    }
}
