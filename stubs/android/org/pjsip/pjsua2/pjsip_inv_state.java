/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: states of a call (an INVITE session).
 */
package org.pjsip.pjsua2;

public enum pjsip_inv_state {
    PJSIP_INV_STATE_NULL(0),
    PJSIP_INV_STATE_CALLING(1),
    PJSIP_INV_STATE_INCOMING(2),
    PJSIP_INV_STATE_EARLY(3),
    PJSIP_INV_STATE_CONNECTING(4),
    PJSIP_INV_STATE_CONFIRMED(5),
    PJSIP_INV_STATE_DISCONNECTED(6);

    private final int value;

    pjsip_inv_state(int value) { this.value = value; }

    public int swigValue() { return value; }

    public static pjsip_inv_state swigToEnum(int value) {
        for (pjsip_inv_state item : values()) if (item.value == value) return item;
        throw new IllegalArgumentException("No pjsip_inv_state with value " + value);
    }
}
