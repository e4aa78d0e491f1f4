/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: the endpoint's log settings.
 */
package org.pjsip.pjsua2;

public class LogConfig {
    private long level = 5;
    /**
     * Never read here, so nothing reaches the console; pjsua2 prints lines up to this level.
     */
    private long consoleLevel = 4;
    private LogWriter writer;
    private long decor = pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue() | pj_log_decoration.PJ_LOG_HAS_CR.swigValue()
            | pj_log_decoration.PJ_LOG_HAS_TIME.swigValue() | pj_log_decoration.PJ_LOG_HAS_SENDER.swigValue();

    public void setLevel(long level) { this.level = level; }

    public long getLevel() { return level; }

    public void setConsoleLevel(long consoleLevel) { this.consoleLevel = consoleLevel; }

    public long getConsoleLevel() { return consoleLevel; }

    public void setWriter(LogWriter writer) { this.writer = writer; }

    public LogWriter getWriter() { return writer; }

    public long getDecor() { return decor; }

    public void setDecor(long decor) { this.decor = decor; }
}
