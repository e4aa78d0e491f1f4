/*
 * NotificationEndpoints: the stand-in backend's push-notification and debug-log calls (part of
 * BackendServer, the stand-in for the app's backend API). It keeps each session's notification token,
 * the notification events the app logs and the debug logs it uploads.
 */
package com.melnerio.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

public final class NotificationEndpoints {
    /** Logged events, in order: {eventType, token, data, uuid, scheduleId, messageId}. */
    public final List<JsonObject> events = new ArrayList<>();
    /** Uploaded debug logs, in order: {message, level}. */
    public final List<JsonObject> debugLogs = new ArrayList<>();

    private final BackendServer server;

    /** The notification token the account's app last sent, or null. */
    public String tokenOf(String email) {
        synchronized (server) { return server.accountsByEmail.get(email).notificationToken; }
    }

    NotificationEndpoints(BackendServer server) {
        this.server = server;
        // params: [storeId, newToken, oldToken, sessionToken, appName]; the old token must be the one the account has.
        server.methods.put("refreshNotificationToken", call -> {
            BackendServer.Session session = server.sessions.get(call.string(3, "session_token"));
            if (session == null) return BackendServer.ok(BackendServer.object("status", "failed", "result", BackendServer.INVALID_SESSION));
            BackendServer.Account account = session.account();
            if (account.notificationToken != null && !account.notificationToken.equals(call.string(2, "old_token")))
                return BackendServer.ok(BackendServer.object("status", "failed", "result", "Unknown notification token"));
            account.notificationToken = call.string(1, "token");
            return BackendServer.ok(BackendServer.object("status", "successful", "result", "successful"));
        });
        // params: [storeId, token, sessionToken, eventType, data, uuid, scheduleId, messageId].
        server.methods.put("logNotificationEvent", call -> {
            if (call.string(1, "token").isEmpty() || call.string(3, "event_type").isEmpty())
                return BackendServer.ok(BackendServer.object("status", "failed", "result", "Missing token or event type"));
            synchronized (events) {
                events.add(BackendServer.object("eventType", call.string(3, "event_type"), "token", call.string(1, "token"), "data", call.string(4, "data"),
                        "uuid", call.string(5, "uuid"), "scheduleId", call.string(6, "schedule_id"), "messageId", call.string(7, "message_id")));
            }
            return BackendServer.ok(BackendServer.object("status", "successful", "result", "successful"));
        });
        // params: [message, level]; the answer is a plain boolean.
        server.methods.put("saveDebugLog", call -> {
            if (call.string(0, "message").isEmpty()) return BackendServer.ok(new JsonPrimitive(false));
            synchronized (debugLogs) { debugLogs.add(BackendServer.object("message", call.string(0, "message"), "level", call.string(1, "level"))); }
            return BackendServer.ok(new JsonPrimitive(true));
        });
    }
}
