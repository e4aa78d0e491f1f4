/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: an account's credentials and proxies.
 */
package org.pjsip.pjsua2;

public class AccountSipConfig {
    private final AuthCredInfoVector authCreds = new AuthCredInfoVector();
    private final StringVector proxies = new StringVector();

    public AuthCredInfoVector getAuthCreds() { return authCreds; }

    public StringVector getProxies() { return proxies; }
}
