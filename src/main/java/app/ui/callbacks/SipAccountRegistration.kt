/*
 * Sets up the SIP stack on the first call, then registers or refreshes one account per call. Its
 * state lives in static fields of MainActivity: sipManager, accountConfig, account and
 * accountIndex. Setup runs libCreate, libInit, transport creation, codec priority and libStart in
 * that order, recording each failure with Crashlytics. Every call then registers the calling
 * thread's name with the manager before it touches any account.
 */
package app.ui.callbacks

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import com.melnerio.ui.MainActivity

import org.pjsip.pjsua2.AccountConfig
import org.pjsip.pjsua2.AuthCredInfo
import org.pjsip.pjsua2.pj_log_decoration
import org.pjsip.pjsua2.pjsip_transport_type_e
import org.pjsip.pjsua2.pjsua_ipv6_use

/**
 * Creates the shared SIP endpoint on the first call. After that it either adds a new account, up
 * to four, or re-applies the stored accounts in turn via accountIndex. Once both limits are
 * reached, it posts MainActivityTask with code 1 to the UI thread.
 */
fun registerSipAccount(
    activity: MainActivity,
    logLevel: Int,
    idUri: String,
    registrarDomain: String,
    username: String,
    password: String,
    proxyUri: String,
    isIpv6: Boolean      // true → proxy is IPv6 → disable ICE
) {
    // Stays false for an IPv6 proxy and is set to true only in the IPv4 branch, then applied to
    // natConfig.
    var iceEnabled = false
    if (MainActivity.sipManager == null) run init@{
        val manager = SipEndpointManager(activity)
        MainActivity.sipManager = manager
        val level = logLevel.toLong()
        val transportConfig = manager.transportConfig
        SipEndpointManager.context = activity
        try {
            // libCreate must come before libInit, and libInit before the transports and libStart.
            // A failure in either of the first two leaves the setup block through return@init and
            // skips every later step, but account handling below still runs.
            SipEndpointManager.endpoint!!.libCreate()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("libCreate(): $e"))
            return@init
        }
        val epConfig = manager.epConfig
        epConfig.medConfig.setNoVad(true)
        epConfig.medConfig.setEcOptions(899L)
        epConfig.medConfig.setEcTailLen(0L)
        // logLevel is converted to Long because the config setters take Long; the same level is
        // used for the writer and the console.
        epConfig.logConfig.setLevel(level)
        epConfig.logConfig.setConsoleLevel(level)
        val logConfig = epConfig.logConfig
        val writer = PjLogWriter()
        manager.logWriter = writer
        logConfig.setWriter(writer)
        // Log lines are passed to the writer without trailing line breaks
        logConfig.setDecor(
            logConfig.getDecor() and
                (pj_log_decoration.PJ_LOG_HAS_CR.swigValue() or
                    pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()).toLong().inv()
        )
        val uaConfig = epConfig.uaConfig
        // The user agent and the other epConfig settings must be set before libInit, which
        // receives epConfig.
        uaConfig.setUserAgent(manager.appUtils.getUserAgent(activity))
        try {
            SipEndpointManager.endpoint!!.libInit(epConfig)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("libInit(): $e"))
            return@init
        }
        try {
            // Each transport family has its own try, so a TLS failure still lets UDP and TCP be
            // tried. Within a pair, an IPv4 failure skips its IPv6 partner.
            SipEndpointManager.endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS, transportConfig)
            SipEndpointManager.endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TLS6, transportConfig)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Can't create TLS transport: $e"))
        }
        try {
            SipEndpointManager.endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, transportConfig)
            SipEndpointManager.endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP6, transportConfig)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Can't create UDP transport: $e"))
        }
        try {
            SipEndpointManager.endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, transportConfig)
            SipEndpointManager.endpoint!!.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP6, transportConfig)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Can't create TCP transport: $e"))
        }
        try {
            // Priority 0 disables the PCMA codec
            SipEndpointManager.endpoint!!.codecSetPriority("PCMA/8000/1", 0.toShort())
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("disable codec: $e"))
        }
        try {
            // libStart is attempted even if some transports failed, and its error is only
            // recorded.
            SipEndpointManager.endpoint!!.libStart()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Exception("MyApp - libStart() error: $e"))
        }
        Log.d("MyApp", "init: App init called!")
    }
    // Runs on every call, including calls where setup stopped early.
    MainActivity.sipManager!!.registerThread(Thread.currentThread().name)

    // Until four accounts exist, each call builds a fresh AccountConfig, stores it in
    // MainActivity.accountConfig and creates an account from it.
    if (MainActivity.sipManager!!.accounts.size < 4) {
        MainActivity.accountConfig = AccountConfig()
        MainActivity.accountConfig!!.setIdUri(idUri)
        MainActivity.accountConfig!!.regConfig.setRegistrarUri("sip:$registrarDomain")
        // The realm "*" lets these credentials answer a challenge from any realm, and data type 0
        // passes the password as plain text.
        val authInfo = AuthCredInfo("Digest", "*", username, 0, password)
        MainActivity.accountConfig!!.sipConfig.authCreds.add(authInfo)
        val proxies = MainActivity.accountConfig!!.sipConfig.proxies
        proxies.add(proxyUri)
        // With an IPv6 proxy, media uses IPv6 and ICE stays off; with an IPv4 proxy, ICE is turned
        // on.
        if (isIpv6) {
            activity.writeLog.log(activity.activityContext, MainActivity::class.java, "Proxy: $proxyUri is v6")
            val mediaConfig = MainActivity.accountConfig!!.mediaConfig
            mediaConfig.setIpv6Use(pjsua_ipv6_use.PJSUA_IPV6_ENABLED)
            MainActivity.accountConfig!!.setMediaConfig(mediaConfig)
        } else {
            iceEnabled = true
        }
        MainActivity.accountConfig!!.natConfig.setIceEnabled(iceEnabled)

        val manager = MainActivity.sipManager!!
        val config = MainActivity.accountConfig!!
        val sipAccount = SipAccountHolder()
        sipAccount.accountConfig = config
        // If create throws, the error is recorded and nothing is added to accounts. In that case
        // MainActivity.account becomes null.
        val newAccount: SipAccountHolder? = try {
            sipAccount.create(config)
            sipAccount
        } catch (e: Exception) {
            val message = "Error on creating a new account. Uri: " + config.idUri
            FirebaseCrashlytics.getInstance().recordException(Exception("$message. Error: $e"))
            null
        }
        if (newAccount != null) {
            manager.accounts.add(newAccount)
        }
        MainActivity.account = newAccount
    } else if (MainActivity.accountIndex < 4) {
        // Once four accounts exist, each call takes the stored account at accountIndex, re-applies
        // its own config with modify and moves the index on. Errors from modify are ignored. For
        // example, with four accounts and accountIndex at 2, account 2 is modified and the index
        // becomes 3.
        MainActivity.account = MainActivity.sipManager!!.accounts[MainActivity.accountIndex]
        MainActivity.accountConfig = MainActivity.account!!.accountConfig
        MainActivity.accountIndex++
        try {
            MainActivity.account!!.modify(MainActivity.accountConfig)
        } catch (e: Exception) {
            // No action desired
        }
    } else {
        activity.runOnUiThread(MainActivityTask(activity, 1))
    }
}
