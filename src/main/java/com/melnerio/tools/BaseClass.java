/*
 * Keeps a session token, a ProvisioningInfo, an account and a pending value in static fields.
 */
package com.melnerio.tools;

import com.melnerio.model.ProvisioningInfo;

/**
 * Session state shared by the whole process. Callers read it statically and through instances.
 */
public class BaseClass {
    public static String sessionToken;
    public static ProvisioningInfo provisioningInfo;
    public static String pendingValue;
    public static String account;

    /**
     * The instance accessors go straight to the statics, so a value set through any instance is
     * seen by every instance and by static readers.
     */
    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String token) {
        sessionToken = token;
    }

    public void setProvisioningInfo(ProvisioningInfo info) {
        provisioningInfo = info;
    }

    public String getAccount() {
        return account;
    }
}
