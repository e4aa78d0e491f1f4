/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: whether an account's media uses IPv6.
 */
package org.pjsip.pjsua2;

public enum pjsua_ipv6_use {
    PJSUA_IPV6_DISABLED(0),
    PJSUA_IPV6_ENABLED(1);

    private final int value;

    pjsua_ipv6_use(int value) { this.value = value; }

    public int swigValue() { return value; }

    public static pjsua_ipv6_use swigToEnum(int value) {
        for (pjsua_ipv6_use item : values()) if (item.value == value) return item;
        throw new IllegalArgumentException("No pjsua_ipv6_use with value " + value);
    }
}
