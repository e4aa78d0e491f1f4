/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: the endpoint's media settings.
 */
package org.pjsip.pjsua2;

public class MediaConfig {
    private boolean noVad;
    private long ecOptions;
    private long ecTailLen = 200;

    public void setNoVad(boolean noVad) { this.noVad = noVad; }

    public boolean getNoVad() { return noVad; }

    public void setEcOptions(long ecOptions) { this.ecOptions = ecOptions; }

    public long getEcOptions() { return ecOptions; }

    public void setEcTailLen(long ecTailLen) { this.ecTailLen = ecTailLen; }

    public long getEcTailLen() { return ecTailLen; }
}
