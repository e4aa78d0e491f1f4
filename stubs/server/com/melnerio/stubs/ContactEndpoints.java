/*
 * ContactEndpoints: the stand-in backend's country and rate endpoints, part of BackendServer (see its
 * header). getAllCountryCodes answers the countries the platform calls, each with the prefix it
 * routes by, from its own table; getRateForNumbers prices each number by the longest prefix of its
 * rate table that the number starts with.
 */
package com.melnerio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

final class ContactEndpoints {
    /** Name (as the platform keeps it, in capitals), ISO code and routing prefix. */
    static final String[][] COUNTRIES = {
            {"UNITED STATES", "US", "1"}, {"CANADA", "CA", "1"}, {"DOMINICAN REPUBLIC", "DO", "1809"},
            {"UNITED KINGDOM", "GB", "44"}, {"FRANCE", "FR", "33"}, {"GERMANY", "DE", "49"},
            {"INDIA", "IN", "91"}, {"MEXICO", "MX", "52"}, {"ROMANIA", "RO", "40"}};

    /** Prefix, call rate and SMS rate (per minute and per message). */
    static final String[][] RATES = {
            {"1", "$0.010/min", "$0.020/sms"}, {"1809", "$0.120/min", "$0.050/sms"}, {"44", "$0.015/min", "$0.040/sms"},
            {"33", "$0.018/min", "$0.045/sms"}, {"49", "$0.020/min", "$0.045/sms"}, {"91", "$0.012/min", "$0.010/sms"},
            {"52", "$0.030/min", "$0.050/sms"}, {"40", "$0.025/min", "$0.060/sms"}};

    private ContactEndpoints() {}

    /** params: {token, numbers: [digits...]} (RequestGetRatesForNumbers); a number with no rate is left out. */
    private static JsonElement rates(BackendServer.Call call) {
        JsonArray rates = new JsonArray();
        JsonElement numbers = call.params().isJsonObject() ? call.params().getAsJsonObject().get("numbers") : null;
        if (numbers != null && numbers.isJsonArray()) for (JsonElement number : numbers.getAsJsonArray()) {
            String digits = number.getAsString().replaceAll("[^0-9]", "");
            String[] best = null;
            for (String[] rate : RATES) if (digits.startsWith(rate[0]) && (best == null || rate[0].length() > best[0].length())) best = rate;
            if (best != null) rates.add(BackendServer.object("number", digits, "call_rate", best[1], "sms_rate", best[2]));
        }
        return BackendServer.object("rates", rates);
    }

    static void register(BackendServer server) {
        server.methods.put("getAllCountryCodes", call -> {
            JsonArray countries = new JsonArray();
            for (String[] country : COUNTRIES) countries.add(BackendServer.object("name", country[0], "code", country[1], "prefix", country[2]));
            return BackendServer.ok(BackendServer.object("countryCodes", countries));
        });
        server.methods.put("getRateForNumbers", call -> server.withSession(call, session -> rates(call)));
    }
}
