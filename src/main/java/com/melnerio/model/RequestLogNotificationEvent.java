/*
 * Gson request body for logging a notification event: a token, session token, data, schedule id
 * and message id, each under its snake_case key.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

public final class RequestLogNotificationEvent {
    @SerializedName("token")
    private String token;
    @SerializedName("session_token")
    private String sessionToken;
    @SerializedName("data")
    private String data;
    @SerializedName("schedule_id")
    private String scheduleId;
    @SerializedName("message_id")
    private String messageId;

}
