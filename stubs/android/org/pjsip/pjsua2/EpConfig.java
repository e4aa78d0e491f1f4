/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: the endpoint's settings.
 */
package org.pjsip.pjsua2;

public class EpConfig {
    private final MediaConfig medConfig = new MediaConfig();
    private final LogConfig logConfig = new LogConfig();
    private final UaConfig uaConfig = new UaConfig();

    public MediaConfig getMedConfig() { return medConfig; }

    public LogConfig getLogConfig() { return logConfig; }

    public UaConfig getUaConfig() { return uaConfig; }
}
