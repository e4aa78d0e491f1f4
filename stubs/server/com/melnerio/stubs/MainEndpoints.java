/*
 * MainEndpoints: the stand-in server's answers for the main screen, its More tab and Settings
 * (getCustomerSubscriptions, getMorePage, getCustomMessages, getProvisioning and the notification
 * subscription). The subscriptions, pages and messages come from the data file main_screen.json
 * beside this class on the class path; each account keeps whether it takes notifications.
 */
package com.melnerio.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

final class MainEndpoints {
    private MainEndpoints() {}

    static void register(BackendServer s) {
        JsonObject data;
        try (Reader reader = new InputStreamReader(MainEndpoints.class.getResourceAsStream("main_screen.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("main_screen.json could not be read", e);
        }
        Set<String> unsubscribed = new HashSet<>();
        s.methods.put("getCustomerSubscriptions", call -> s.withSession(call, session -> BackendServer.object("subscriptions", data.get("subscriptions"))));
        s.methods.put("getMorePage", call -> s.withSession(call, session -> data.get("pages")));
        s.methods.put("getCustomMessages", call -> s.withSession(call, session -> BackendServer.object("customMessages", data.get("customMessages"))));
        s.methods.put("getProvisioning", call -> s.withSession(call, session -> BackendServer.object("status", "successful", "customer_id", session.account().customerId)));
        // params: [storeId, fcmToken, sessionToken]; unsubscribe stops the account's notifications, resubscribe restarts them.
        // params: [purchase token, package, product, order, billing info, email]; the app sends the store's token in
        // the order slot. Only a purchase a test recorded (recordPurchase) becomes an order. The recharge
        // endpoints' fuller answer takes its place where they are registered.
        s.methods.putIfAbsent("createGooglePlayOrder", call -> {
            String token = call.string(3, "order").isEmpty() ? call.string(0, "purchase_token") : call.string(3, "order");
            String orderId = s.purchases.get(token);
            if (orderId == null) return BackendServer.ok(BackendServer.object("status", "failed", "error_message", "Unknown purchase " + token));
            return BackendServer.ok(BackendServer.object("status", "successful", "order_id", orderId, "invoice_url", ""));
        });
        for (String method : new String[] {"unsubscribeNotificationToken", "resubscribeNotificationToken"}) s.methods.put(method, call -> {
            BackendServer.Session session = s.sessions.get(call.string(2, "session_token"));
            if (session == null) return BackendServer.ok(BackendServer.object("status", "failed", "result", "failed", "message", BackendServer.INVALID_SESSION));
            if (method.startsWith("un")) unsubscribed.add(session.account().customerId); else unsubscribed.remove(session.account().customerId);
            return BackendServer.ok(BackendServer.object("status", "successful", "result", "successful", "enabled", !unsubscribed.contains(session.account().customerId)));
        });
    }
}
