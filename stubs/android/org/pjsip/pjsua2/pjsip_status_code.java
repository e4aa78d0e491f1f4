/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: SIP status codes.
 */
package org.pjsip.pjsua2;

/**
 * Only twelve codes: swigToEnum throws for others, such as 302 or 500, that pjsua2 maps.
 */
public enum pjsip_status_code {
    PJSIP_SC_TRYING(100),
    PJSIP_SC_RINGING(180),
    PJSIP_SC_OK(200),
    PJSIP_SC_UNAUTHORIZED(401),
    PJSIP_SC_FORBIDDEN(403),
    PJSIP_SC_NOT_FOUND(404),
    PJSIP_SC_REQUEST_TIMEOUT(408),
    PJSIP_SC_TEMPORARILY_UNAVAILABLE(480),
    PJSIP_SC_BUSY_HERE(486),
    PJSIP_SC_REQUEST_TERMINATED(487),
    PJSIP_SC_SERVICE_UNAVAILABLE(503),
    PJSIP_SC_DECLINE(603);

    private final int value;

    pjsip_status_code(int value) { this.value = value; }

    public int swigValue() { return value; }

    public static pjsip_status_code swigToEnum(int value) {
        for (pjsip_status_code item : values()) if (item.value == value) return item;
        throw new IllegalArgumentException("No pjsip_status_code with value " + value);
    }
}
