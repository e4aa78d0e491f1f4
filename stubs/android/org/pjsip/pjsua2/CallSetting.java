/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: a call's media counts.
 */
package org.pjsip.pjsua2;

public class CallSetting {
    private long audioCount = 1;
    private long videoCount;

    public void setAudioCount(long audioCount) { this.audioCount = audioCount; }

    public long getAudioCount() { return audioCount; }

    public void setVideoCount(long videoCount) { this.videoCount = videoCount; }

    public long getVideoCount() { return videoCount; }
}
