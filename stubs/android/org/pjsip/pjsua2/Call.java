/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: one call.
 * makeCall() plays its states on the library's worker thread: CALLING, EARLY (ringing), then
 * CONFIRMED when the far end answers or DISCONNECTED when it can't be reached; hangup() ends it.
 * Each change reaches onCallState.
 */
package org.pjsip.pjsua2;

import java.util.concurrent.atomic.AtomicInteger;

public class Call {
    private static final AtomicInteger nextId = new AtomicInteger();
    private final Account account;
    private final AudioMedia audioMedia = new AudioMedia();
    private final StringBuilder sentDtmf = new StringBuilder();
    private int id;
    private String remoteUri = "";
    private pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private int lastStatusCode;
    private long connectedAt;
    private long endedAt;
    private boolean onHold;

    public Call(Account account, int callId) {
        this.account = account;
        this.id = callId;
    }

    /**
     * prm is ignored here, so its audio and video counts never shape the call, unlike pjsua2.
     */
    public void makeCall(String destinationUri, CallOpParam prm) throws Exception {
        Endpoint endpoint = Endpoint.running();
        if (account == null || !account.isValid()) throw new Exception("pjsua2: invalid account (PJ_EINVAL)");
        synchronized (this) {
            if (state != pjsip_inv_state.PJSIP_INV_STATE_NULL) throw new Exception("pjsua2: call already made (PJ_EINVALIDOP)");
            if (!destinationUri.startsWith("sip:")) throw new Exception("pjsua2: invalid URI " + destinationUri + " (PJSIP_EINVALIDREQURI)");
            id = nextId.getAndIncrement();
            remoteUri = destinationUri;
        }
        endpoint.log(4, "making call to " + destinationUri);
        change(endpoint, pjsip_inv_state.PJSIP_INV_STATE_NULL, pjsip_inv_state.PJSIP_INV_STATE_CALLING, 100);
        // An unregistered account gets 403 here, whereas pjsua2 sends the INVITE whether or not
        // the account is registered.
        int finalCode = account.isRegistered() ? SipService.route(destinationUri) : 403;
        if (finalCode != 200) {
            change(endpoint, pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, finalCode);
            return;
        }
        change(endpoint, pjsip_inv_state.PJSIP_INV_STATE_CALLING, pjsip_inv_state.PJSIP_INV_STATE_EARLY, 180);
        endpoint.schedule(() -> {
            if (transition(pjsip_inv_state.PJSIP_INV_STATE_EARLY, pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED, 200)) onCallState(new OnCallStateParam());
        }, SipService.ringMillis);
    }

    public void hangup(CallOpParam prm) throws Exception {
        Endpoint endpoint = Endpoint.running();
        pjsip_inv_state from;
        synchronized (this) {
            from = state;
        }
        if (from == pjsip_inv_state.PJSIP_INV_STATE_NULL || from == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
            throw new Exception("pjsua2: call is not active (PJSIP_ESESSIONTERMINATED)");
        change(endpoint, from, pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED, from == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED ? 200 : 487);
    }

    public void setHold(CallOpParam prm) throws Exception {
        Endpoint.running();
        requireConfirmed();
        onHold = true;
    }

    public void reinvite(CallOpParam prm) throws Exception {
        Endpoint.running();
        requireConfirmed();
        // Always takes the call off hold here, whereas pjsua2 resumes it only when the unhold flag
        // is set in prm's settings.
        onHold = false;
    }

    public void dialDtmf(String digits) throws Exception {
        Endpoint.running();
        requireConfirmed();
        // Only records the digits; nothing reaches the far end here.
        sentDtmf.append(digits);
    }

    /**
     * mediaIndex is ignored: every index gives the same audio port here, while pjsua2 rejects an
     * index with no media.
     */
    public AudioMedia getAudioMedia(int mediaIndex) throws Exception {
        requireConfirmed();
        return audioMedia;
    }

    public synchronized CallInfo getInfo() throws Exception {
        if (state == pjsip_inv_state.PJSIP_INV_STATE_NULL) throw new Exception("pjsua2: call not made (PJ_EINVALIDOP)");
        long connected = connectedAt == 0 ? 0 : (endedAt == 0 ? System.currentTimeMillis() : endedAt) - connectedAt;
        return new CallInfo(id, remoteUri, state, pjsip_status_code.swigToEnum(lastStatusCode), SipService.reason(lastStatusCode), connected);
    }

    public synchronized boolean isActive() {
        return state != pjsip_inv_state.PJSIP_INV_STATE_NULL && state != pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED;
    }

    public boolean isOnHold() {
        return onHold;
    }

    public String getSentDtmf() {
        return sentDtmf.toString();
    }

    public int getId() {
        return id;
    }

    public void delete() {
    }

    public void onCallState(OnCallStateParam prm) {
    }

    private synchronized void requireConfirmed() throws Exception {
        if (state != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) throw new Exception("pjsua2: call is not confirmed (PJ_EINVALIDOP)");
    }

    private synchronized boolean transition(pjsip_inv_state from, pjsip_inv_state to, int code) {
        if (state != from) return false;
        state = to;
        lastStatusCode = code;
        if (to == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) connectedAt = System.currentTimeMillis();
        if (to == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) endedAt = System.currentTimeMillis();
        return true;
    }

    private void change(Endpoint endpoint, pjsip_inv_state from, pjsip_inv_state to, int code) {
        if (!transition(from, to, code)) return;
        endpoint.log(4, "call " + id + " to " + remoteUri + ": " + to + " (" + code + ")");
        endpoint.schedule(() -> onCallState(new OnCallStateParam()), 0);
    }
}
