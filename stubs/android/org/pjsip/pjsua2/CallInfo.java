/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: a snapshot of a call.
 */
package org.pjsip.pjsua2;

public class CallInfo {
    private final int id;
    private final String remoteUri;
    private final pjsip_inv_state state;
    private final pjsip_status_code lastStatusCode;
    private final String lastReason;
    private final TimeVal connectDuration;

    CallInfo(int id, String remoteUri, pjsip_inv_state state, pjsip_status_code lastStatusCode, String lastReason, long connectMillis) {
        this.id = id;
        this.remoteUri = remoteUri;
        this.state = state;
        this.lastStatusCode = lastStatusCode;
        this.lastReason = lastReason;
        this.connectDuration = new TimeVal(connectMillis);
    }

    public int getId() { return id; }

    public String getRemoteUri() { return remoteUri; }

    public pjsip_inv_state getState() { return state; }

    public String getStateText() { return state.name().substring("PJSIP_INV_STATE_".length()); }

    public pjsip_status_code getLastStatusCode() { return lastStatusCode; }

    public String getLastReason() { return lastReason; }

    public TimeVal getConnectDuration() { return connectDuration; }
}
