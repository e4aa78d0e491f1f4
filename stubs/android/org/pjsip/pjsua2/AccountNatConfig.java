/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: an account's NAT traversal settings.
 */
package org.pjsip.pjsua2;

public class AccountNatConfig {
    private boolean iceEnabled;

    public void setIceEnabled(boolean iceEnabled) { this.iceEnabled = iceEnabled; }

    public boolean getIceEnabled() { return iceEnabled; }
}
