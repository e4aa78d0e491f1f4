/*
 * SmsEndpoints: the stand-in backend's SMS methods (part of BackendServer, the stand-in for the
 * app's backend API). It keeps every message it takes, per account, and moves its status on.
 *
 * sendSms [token, number, text] answers ResultSendSms[] {status, phoneNumber, id}: "pending" for a
 * message it keeps, "failed" when the number has no digits or the text is empty.
 * checkSmsStatus [token, [ids]] answers the same for the caller's messages with those ids; a
 * pending message is "delivered" from the first check on.
 */
package com.melnerio.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

final class SmsEndpoints {
    static final class Sms {
        final long id;
        final BackendServer.Account account;
        final String number, text;
        String status = "pending";

        Sms(long id, BackendServer.Account account, String number, String text) {
            this.id = id;
            this.account = account;
            this.number = number;
            this.text = text;
        }
    }

    private final Map<Long, Sms> messages = new HashMap<>();
    private long nextId = 1;

    static void register(BackendServer s) {
        SmsEndpoints sms = new SmsEndpoints();
        s.methods.put("sendSms", call -> sms.send(s, call));
        s.methods.put("checkSmsStatus", call -> sms.check(s, call));
    }

    private static BackendServer.Answer withToken(BackendServer s, BackendServer.Call call, java.util.function.Function<BackendServer.Account, JsonElement> body) {
        BackendServer.Session session = s.sessions.get(call.string(0, "token"));
        return session == null ? BackendServer.error(401, BackendServer.INVALID_SESSION) : BackendServer.ok(body.apply(session.account()));
    }

    private static JsonElement result(String status, String number, long id) {
        return BackendServer.object("status", status, "phoneNumber", number, "id", id);
    }

    private BackendServer.Answer send(BackendServer s, BackendServer.Call call) {
        return withToken(s, call, account -> {
            String number = call.string(1, "number").replaceAll("[^0-9]", ""), text = call.string(2, "message");
            JsonArray answer = new JsonArray();
            if (number.isEmpty() || text.isEmpty()) {
                answer.add(result("failed", call.string(1, "number"), 0));
            } else {
                Sms sms = new Sms(nextId++, account, number, text);
                messages.put(sms.id, sms);
                answer.add(result(sms.status, number, sms.id));
            }
            return answer;
        });
    }

    private BackendServer.Answer check(BackendServer s, BackendServer.Call call) {
        return withToken(s, call, account -> {
            JsonArray answer = new JsonArray();
            JsonElement ids = call.params().isJsonArray() && call.params().getAsJsonArray().size() > 1 ? call.params().getAsJsonArray().get(1) : null;
            if (ids != null && ids.isJsonArray()) for (JsonElement id : ids.getAsJsonArray()) {
                Sms sms = messages.get(id.getAsLong());
                if (sms == null || sms.account != account) continue;
                if (sms.status.equals("pending")) sms.status = "delivered";
                answer.add(result(sms.status, sms.number, sms.id));
            }
            return answer;
        });
    }
}
