/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: a call's audio port; its levels scale what is sent and heard (0 silences).
 */
package org.pjsip.pjsua2;

public class AudioMedia {
    private float txLevel = 1f;
    private float rxLevel = 1f;

    /**
     * Only records the level; pjsua2 applies it to the audio.
     */
    public void adjustTxLevel(float level) { txLevel = level; }

    public void adjustRxLevel(float level) { rxLevel = level; }

    public float getTxLevel() { return txLevel; }

    public float getRxLevel() { return rxLevel; }
}
