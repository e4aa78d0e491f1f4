/*
 * SpeedDialEndpoints: the stand-in backend's speed dials, offline-calling access numbers and pinless
 * numbers (part of BackendServer). Each account keeps its own speed dials (digit -> number, name) and
 * pinless numbers in memory; rates come from a per-prefix table, and each country's access numbers
 * (one general, one per speed-dial digit) are derived from its dialling code.
 */
package com.melnerio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.HashMap;

final class SpeedDialEndpoints {
    /** Per-minute call rate and per-message SMS rate, in US cents, by country dialling code. */
    static final Object[][] RATES = {{"1", 1.0, 2.0}, {"44", 1.5, 4.0}, {"49", 1.8, 5.0}, {"33", 1.6, 5.0}, {"91", 1.2, 1.5}, {"52", 2.2, 4.5}};
    /** Countries with access numbers: name, ISO code, dialling code, local access-number stem. */
    static final String[][] COUNTRIES = {{"United States", "US", "1", "2125550"}, {"United Kingdom", "GB", "44", "2079460"}, {"Germany", "DE", "49", "3012340"}};

    private final Map<BackendServer.Account, Map<String, String[]>> speedDials = new HashMap<>();
    private final Map<BackendServer.Account, Set<String>> pinless = new HashMap<>();

    static void register(BackendServer s) {
        SpeedDialEndpoints group = new SpeedDialEndpoints();
        // params [token, digit, number, name]; an empty number removes the digit's speed dial.
        s.methods.put("setSpeedDial", call -> {
            BackendServer.Session session = s.sessions.get(call.string(0, "token"));
            if (session == null) return BackendServer.error(401, BackendServer.INVALID_SESSION);
            String digit = call.string(1, "digit"), number = call.string(2, "number").replaceAll("\\D", "");
            if (!digit.matches("[1-9]")) return BackendServer.ok(new com.google.gson.JsonPrimitive(false));
            Map<String, String[]> dials = group.speedDials.computeIfAbsent(session.account(), a -> new TreeMap<>());
            if (number.isEmpty()) dials.remove(digit);
            else dials.put(digit, new String[]{number, call.string(3, "name")});
            return BackendServer.ok(new com.google.gson.JsonPrimitive(true));
        });
        s.methods.put("getSpeedDial", call -> s.withSession(call, session -> {
            JsonArray list = new JsonArray();
            group.speedDials.getOrDefault(session.account(), Map.of()).forEach((digit, entry) -> {
                Object[] rate = rateFor(entry[0]);
                list.add(BackendServer.object("digit", digit, "number", entry[0], "name", entry[1],
                        "callRate", rate == null ? null : String.format("%.1f¢/min", (Double) rate[1]),
                        "smsRate", rate == null ? null : String.format("%.1f¢/sms", (Double) rate[2])));
            });
            return list;
        }));
        s.methods.put("getOfflineCallingCountriesWithSpeedial", call -> s.withSession(call, session -> {
            JsonArray countries = new JsonArray();
            for (String[] country : COUNTRIES) {
                JsonObject speedDialNumbers = new JsonObject();
                for (int digit = 1; digit <= 9; digit++)
                    speedDialNumbers.add(String.valueOf(digit), BackendServer.object("speed_dial_position", digit, "access_number", "+" + country[2] + country[3] + "1" + digit));
                countries.add(BackendServer.object("name", country[0], "code", country[1], "access_number", "+" + country[2] + country[3] + "00", "speed_dial_numbers", speedDialNumbers));
            }
            return BackendServer.object("countries", countries);
        }));
        // params {token, number}: a number from a country with a rate, 8 to 15 digits; valid for 24 hours.
        s.methods.put("addPinlessNumber", call -> {
            BackendServer.Session session = s.sessions.get(call.string(0, "token"));
            if (session == null) return BackendServer.error(401, BackendServer.INVALID_SESSION);
            String number = call.string(1, "number").replaceAll("\\D", "").replaceFirst("^(00|011)", "");
            if (number.length() < 8 || number.length() > 15 || rateFor(number) == null)
                return BackendServer.ok(BackendServer.object("status", "failed", "error_message", "The number " + call.string(1, "number") + " cannot be used for calling without a PIN"));
            Set<String> numbers = group.pinless.computeIfAbsent(session.account(), a -> new LinkedHashSet<>());
            String status = numbers.add(number) ? "successful" : "not_saved";
            return BackendServer.ok(BackendServer.object("status", status, "validity_hours", 24, "pinless_numbers", s.gson.toJsonTree(numbers)));
        });
        s.methods.put("getPinlessNumbers", call -> s.withSession(call, session ->
                BackendServer.object("numbers", s.gson.toJsonTree(group.pinless.getOrDefault(session.account(), Set.of())))));
    }

    /** The rate row whose dialling code starts the number, longest code first; null when none does. */
    static Object[] rateFor(String number) {
        Object[] best = null;
        for (Object[] rate : RATES)
            if (number.startsWith((String) rate[0]) && (best == null || ((String) rate[0]).length() > ((String) best[0]).length())) best = rate;
        return best;
    }
}
