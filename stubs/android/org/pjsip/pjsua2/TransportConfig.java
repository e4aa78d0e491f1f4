/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: a transport's settings.
 */
package org.pjsip.pjsua2;

/**
 * Holds only the port, unlike pjsua2's TransportConfig with its many other settings.
 */
public class TransportConfig {
    private long port;

    public void setPort(long port) { this.port = port; }

    public long getPort() { return port; }
}
