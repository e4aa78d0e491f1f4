/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: a duration in seconds and milliseconds.
 */
package org.pjsip.pjsua2;

public class TimeVal {
    private final long sec;
    private final long msec;

    /**
     * pjsua2's TimeVal has a public constructor and setters; this one is fixed once, from
     * milliseconds.
     */
    TimeVal(long millis) {
        sec = millis / 1000;
        msec = millis % 1000;
    }

    public long getSec() { return sec; }

    public long getMsec() { return msec; }
}
