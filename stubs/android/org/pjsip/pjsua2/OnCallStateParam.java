/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: handed to Call.onCallState when the call's state changes.
 */
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
