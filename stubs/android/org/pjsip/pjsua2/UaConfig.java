/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: the endpoint's user-agent settings.
 */
package org.pjsip.pjsua2;

/**
 * Holds only the user agent, unlike pjsua2's UaConfig with its many other settings.
 */
public class UaConfig {
    private String userAgent = "";

    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }

    public String getUserAgent() { return userAgent; }
}
