/*
 * Holds the JSON reply to an account-creation call. It carries the status, the next screen and the
 * buttons to show, plus the new account's customer id, session token, login and name fields, most
 * of which are read through getters. Gson fills each field from its serialized key.
 */
package com.melnerio.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class ResultCreateAccount {
    @SerializedName("next_screen")
    private String nextScreen;
    @SerializedName("buttons")
    private ArrayList<CustomButton> buttons = new ArrayList();
    @SerializedName("status")
    private String status;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("session_token")
    private String sessionToken;
    @SerializedName("store_name")
    private String storeName;
    @SerializedName("login")
    private String login;
    @SerializedName("password")
    private String password;
    @SerializedName("confirm_password")
    private String confirmPassword;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("referral_code")
    private String referralCode;

    /**
     * Returns a raw ArrayList, so callers must cast its elements to CustomButton.
     */
    public final ArrayList getButtons() {
        return this.buttons;
    }

    public final String getCustomerId() {
        return this.customerId;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getLogin() {
        return this.login;
    }

    public final String getNextScreen() {
        return this.nextScreen;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getSessionToken() {
        return this.sessionToken;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getStoreName() {
        return this.storeName;
    }
}
