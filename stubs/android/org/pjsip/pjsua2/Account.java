/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: a SIP account.
 * create() and modify() send a registration; its outcome reaches onRegState on the library's worker
 * thread.
 */
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Account {
    private static final AtomicInteger nextId = new AtomicInteger();
    private int id = -1;
    private AccountConfig config;
    private volatile boolean registered;

    public void create(AccountConfig accountConfig) throws Exception {
        create(accountConfig, true);
    }

    /**
     * makeDefault is ignored here, whereas pjsua2 makes the account the default one when it is
     * true.
     */
    public void create(AccountConfig accountConfig, boolean makeDefault) throws Exception {
        Endpoint endpoint = Endpoint.running();
        if (id >= 0) throw new Exception("pjsua2: account already created (PJ_EEXISTS)");
        if (!accountConfig.getIdUri().startsWith("sip:")) throw new Exception("pjsua2: invalid id URI " + accountConfig.getIdUri() + " (PJSIP_EINVALIDURI)");
        id = nextId.getAndIncrement();
        // A REGISTER goes out even when the registrar URI is empty, which then ends in 408; pjsua2
        // sends none without a registrar URI.
        register(endpoint, accountConfig);
    }

    public void modify(AccountConfig accountConfig) throws Exception {
        Endpoint endpoint = Endpoint.running();
        if (id < 0) throw new Exception("pjsua2: account not created (PJ_EINVALIDOP)");
        register(endpoint, accountConfig);
    }

    public void setRegistration(boolean renew) throws Exception {
        Endpoint endpoint = Endpoint.running();
        if (id < 0) throw new Exception("pjsua2: account not created (PJ_EINVALIDOP)");
        if (renew) register(endpoint, config);
        else endpoint.schedule(() -> reportRegistration(endpoint, 200, 0), 0);
    }

    public boolean isValid() {
        return id >= 0;
    }

    public int getId() {
        return id;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void shutdown() {
        registered = false;
        id = -1;
    }

    public void delete() {
        shutdown();
    }

    public void onRegState(OnRegStateParam prm) {
    }

    private void register(Endpoint endpoint, AccountConfig accountConfig) {
        config = accountConfig;
        String registrar = accountConfig.getRegConfig().getRegistrarUri();
        String idUri = accountConfig.getIdUri();
        ArrayList<AuthCredInfo> credentials = new ArrayList<>(accountConfig.getSipConfig().getAuthCreds());
        long expires = accountConfig.getRegConfig().getTimeoutSec();
        endpoint.log(4, "sending REGISTER for " + idUri + " to " + registrar);
        endpoint.schedule(() -> {
            int code = SipService.register(registrar, idUri, credentials);
            reportRegistration(endpoint, code, code == 200 ? expires : 0);
        }, 0);
    }

    private void reportRegistration(Endpoint endpoint, int code, long expiration) {
        registered = code == 200 && expiration > 0;
        endpoint.log(3, "registration of " + config.getIdUri() + ": " + code + " " + SipService.reason(code) + ", expires " + expiration);
        onRegState(new OnRegStateParam(pjsip_status_code.swigToEnum(code), SipService.reason(code), expiration));
    }
}
