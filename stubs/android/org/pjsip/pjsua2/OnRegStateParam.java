/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: what a registration attempt ended with.
 */
package org.pjsip.pjsua2;

public class OnRegStateParam {
    private final pjsip_status_code code;
    private final String reason;
    private final long expiration;

    OnRegStateParam(pjsip_status_code code, String reason, long expiration) {
        this.code = code;
        this.reason = reason;
        this.expiration = expiration;
    }

    public pjsip_status_code getCode() { return code; }

    public String getReason() { return reason; }

    public long getExpiration() { return expiration; }
}
