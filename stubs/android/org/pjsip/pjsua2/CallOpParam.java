/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: the parameters of a call operation (make, hang up, hold, reinvite).
 */
package org.pjsip.pjsua2;

public class CallOpParam {
    private final CallSetting opt = new CallSetting();
    private pjsip_status_code statusCode;

    public CallOpParam() {
    }

    public CallOpParam(boolean useDefaultCallSetting) {
    }

    public CallSetting getOpt() { return opt; }

    public void setStatusCode(pjsip_status_code statusCode) { this.statusCode = statusCode; }

    public pjsip_status_code getStatusCode() { return statusCode; }
}
