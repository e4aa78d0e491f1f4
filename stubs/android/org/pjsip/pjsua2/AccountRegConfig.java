/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: an account's registration settings.
 */
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";
    private long timeoutSec = 300;

    public void setRegistrarUri(String registrarUri) { this.registrarUri = registrarUri; }

    public String getRegistrarUri() { return registrarUri; }

    public void setTimeoutSec(long timeoutSec) { this.timeoutSec = timeoutSec; }

    public long getTimeoutSec() { return timeoutSec; }
}
