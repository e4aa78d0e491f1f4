/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: an account's media settings.
 */
package org.pjsip.pjsua2;

public class AccountMediaConfig {
    private pjsua_ipv6_use ipv6Use = pjsua_ipv6_use.PJSUA_IPV6_DISABLED;

    public void setIpv6Use(pjsua_ipv6_use ipv6Use) { this.ipv6Use = ipv6Use; }

    public pjsua_ipv6_use getIpv6Use() { return ipv6Use; }
}
