/*
 * CallingEndpoints: the calling side of the backend stand-in (BackendServer). A login that may call
 * gets a SIP account, which is provisioned on the SIP stand-in (org.pjsip.pjsua2.SipService) that
 * the app's SIP library registers with.
 */
package com.melnerio.stubs;

import com.google.gson.JsonObject;

import org.pjsip.pjsua2.SipService;

final class CallingEndpoints {
    static final String SIP_DOMAIN = "127.0.0.1";

    private CallingEndpoints() {
    }

    /** ProvisioningInfo: the account's SIP user is its customer id and its password the calling PIN. */
    static JsonObject provision(BackendServer.Account account) {
        SipService.provision(SIP_DOMAIN, account.customerId, account.pin);
        return BackendServer.object("sip_username", account.customerId, "sip_password", account.pin, "sip_domain", SIP_DOMAIN,
                "sip_proxy", "sip:" + SIP_DOMAIN + ";transport=udp");
    }
}
