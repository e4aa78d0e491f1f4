/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: an account's settings.
 */
package org.pjsip.pjsua2;

public class AccountConfig {
    private String idUri = "";
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();
    private AccountMediaConfig mediaConfig = new AccountMediaConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();

    public void setIdUri(String idUri) { this.idUri = idUri; }

    public String getIdUri() { return idUri; }

    public AccountRegConfig getRegConfig() { return regConfig; }

    public AccountSipConfig getSipConfig() { return sipConfig; }

    public AccountMediaConfig getMediaConfig() { return mediaConfig; }

    public void setMediaConfig(AccountMediaConfig mediaConfig) { this.mediaConfig = mediaConfig; }

    public AccountNatConfig getNatConfig() { return natConfig; }
}
