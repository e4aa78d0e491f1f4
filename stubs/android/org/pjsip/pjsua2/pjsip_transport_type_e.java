/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: SIP transport types.
 */
package org.pjsip.pjsua2;

/**
 * Lacks pjsip's DTLS, SCTP and loop types; swigToEnum throws on their values.
 */
public enum pjsip_transport_type_e {
    PJSIP_TRANSPORT_UNSPECIFIED(0),
    PJSIP_TRANSPORT_UDP(1),
    PJSIP_TRANSPORT_TCP(2),
    PJSIP_TRANSPORT_TLS(3),
    PJSIP_TRANSPORT_UDP6(129),
    PJSIP_TRANSPORT_TCP6(130),
    PJSIP_TRANSPORT_TLS6(131);

    private final int value;

    pjsip_transport_type_e(int value) { this.value = value; }

    public int swigValue() { return value; }

    public static pjsip_transport_type_e swigToEnum(int value) {
        for (pjsip_transport_type_e item : values()) if (item.value == value) return item;
        throw new IllegalArgumentException("No pjsip_transport_type_e with value " + value);
    }
}
