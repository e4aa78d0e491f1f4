/*
 * ContactEndpoints: the stand-in backend's country endpoint, part of BackendServer (see its header).
 * getAllCountryCodes answers the countries the platform calls, each with the prefix it routes by,
 * from its own table.
 */
package com.melnerio.stubs;

import com.google.gson.JsonArray;

final class ContactEndpoints {
    /** Name (as the platform keeps it, in capitals), ISO code and routing prefix. */
    static final String[][] COUNTRIES = {
            {"UNITED STATES", "US", "1"}, {"CANADA", "CA", "1"}, {"DOMINICAN REPUBLIC", "DO", "1809"},
            {"UNITED KINGDOM", "GB", "44"}, {"FRANCE", "FR", "33"}, {"GERMANY", "DE", "49"},
            {"INDIA", "IN", "91"}, {"MEXICO", "MX", "52"}, {"ROMANIA", "RO", "40"}};

    private ContactEndpoints() {}

    static void register(BackendServer server) {
        server.methods.put("getAllCountryCodes", call -> {
            JsonArray countries = new JsonArray();
            for (String[] country : COUNTRIES) countries.add(BackendServer.object("name", country[0], "code", country[1], "prefix", country[2]));
            return BackendServer.ok(BackendServer.object("countryCodes", countries));
        });
    }
}
