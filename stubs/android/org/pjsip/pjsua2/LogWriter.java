/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: receives the library's log lines.
 */
package org.pjsip.pjsua2;

public abstract class LogWriter {
    public abstract void write(LogEntry entry);
}
