/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: bits of a log line's decoration.
 */
package org.pjsip.pjsua2;

/**
 * Four of pjlib's log decoration flags, with bit values unlike pjlib's own.
 */
public enum pj_log_decoration {
    PJ_LOG_HAS_NEWLINE(1),
    PJ_LOG_HAS_CR(2),
    PJ_LOG_HAS_TIME(4),
    PJ_LOG_HAS_SENDER(8);

    private final int value;

    pj_log_decoration(int value) { this.value = value; }

    public int swigValue() { return value; }

    public static pj_log_decoration swigToEnum(int value) {
        for (pj_log_decoration item : values()) if (item.value == value) return item;
        throw new IllegalArgumentException("No pj_log_decoration with value " + value);
    }
}
