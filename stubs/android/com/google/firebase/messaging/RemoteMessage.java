// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging), for
// running here: there is no Firebase project, so a test builds the message itself from the Bundle a push
// would carry, with the keys FCM uses ("google.message_id" or "message_id", "message_type", "from",
// "gcm.notification.title"/"gcm.notification.body"; every other key is a data entry). Only the members
// the app calls.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String messageId;
    private final String messageType;
    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        String id = bundle.getString("google.message_id");
        messageId = id != null ? id : bundle.getString("message_id");
        messageType = bundle.getString("message_type");
        from = bundle.getString("from");
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) data.put(key, value.toString());
        }
        String title = bundle.getString("gcm.notification.title"), body = bundle.getString("gcm.notification.body");
        notification = title != null || body != null ? new Notification(title, body) : null;
    }

    public String getMessageId() { return messageId; }

    public String getMessageType() { return messageType; }

    public String getFrom() { return from; }

    public Map<String, String> getData() { return data; }

    public Notification getNotification() { return notification; }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }

        public String getBody() { return body; }
    }
}
