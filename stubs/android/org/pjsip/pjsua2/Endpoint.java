/*
 * Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2), which can't be had here: the endpoint
 * that owns the library's state, its transports and the worker thread that runs registrations and
 * calls and hands their events to the app. Calls into it must come from threads registered with it.
 */
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Endpoint {
    private static volatile Endpoint instance;
    private final Set<Thread> registeredThreads = ConcurrentHashMap.newKeySet();
    private final List<pjsip_transport_type_e> transports = new ArrayList<>();
    private final Map<String, Short> codecPriorities = new HashMap<>();
    private ScheduledExecutorService worker;
    private EpConfig config;
    private boolean created;
    private boolean started;

    public Endpoint() {
        // A second Endpoint silently replaces the first here, whereas pjsua2 refuses it with
        // PJ_EEXISTS.
        instance = this;
    }

    public static Endpoint instance() throws Exception {
        if (instance == null) throw new Exception("pjsua2: no Endpoint instance");
        return instance;
    }

    public synchronized void libCreate() throws Exception {
        if (created) throw new Exception("pjsua2: library already created (PJ_EINVALIDOP)");
        created = true;
        registeredThreads.add(Thread.currentThread());
        worker = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "pjsua-worker");
            thread.setDaemon(true);
            registeredThreads.add(thread);
            return thread;
        });
    }

    public synchronized void libInit(EpConfig epConfig) throws Exception {
        if (!created) throw new Exception("pjsua2: libCreate() first (PJ_EINVALIDOP)");
        config = epConfig;
        log(4, "pjsua initialized, user agent: " + epConfig.getUaConfig().getUserAgent());
    }

    public synchronized int transportCreate(pjsip_transport_type_e type, TransportConfig transportConfig) throws Exception {
        if (config == null) throw new Exception("pjsua2: libInit() first (PJ_EINVALIDOP)");
        transports.add(type);
        log(4, "transport " + type + " created");
        return transports.size() - 1;
    }

    public synchronized void codecSetPriority(String codecId, short priority) throws Exception {
        if (config == null) throw new Exception("pjsua2: libInit() first (PJ_EINVALIDOP)");
        // Any codec id is accepted here, whereas pjsua2 fails with PJ_ENOTFOUND when no codec
        // matches it.
        codecPriorities.put(codecId, priority);
    }

    public synchronized void libStart() throws Exception {
        if (config == null) throw new Exception("pjsua2: libInit() first (PJ_EINVALIDOP)");
        if (transports.isEmpty()) throw new Exception("pjsua2: no transport (PJSIP_ENOTRANSPORT)");
        started = true;
        log(3, "pjsua started");
    }

    public void libRegisterThread(String name) throws Exception {
        if (!created) throw new Exception("pjsua2: libCreate() first (PJ_EINVALIDOP)");
        registeredThreads.add(Thread.currentThread());
    }

    public boolean libIsThreadRegistered() {
        return registeredThreads.contains(Thread.currentThread());
    }

    public synchronized void libDestroy() {
        if (worker != null) worker.shutdownNow();
        created = false;
        started = false;
        registeredThreads.clear();
        if (instance == this) instance = null;
    }

    /** The running endpoint, for a call from the current thread. */
    static Endpoint running() throws Exception {
        Endpoint endpoint = instance();
        synchronized (endpoint) {
            if (!endpoint.started) throw new Exception("pjsua2: library not started (PJ_EINVALIDOP)");
        }
        if (!endpoint.libIsThreadRegistered()) throw new Exception("pjsua2: calling pjlib from unknown/external thread");
        return endpoint;
    }

    void schedule(Runnable task, long delayMillis) {
        worker.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    void log(int level, String message) {
        EpConfig current = config;
        if (current == null || current.getLogConfig().getWriter() == null || level > current.getLogConfig().getLevel()) return;
        // Only the CR and newline flags take effect here; the time and sender that pjsua2 prepends
        // are left out.
        long decor = current.getLogConfig().getDecor();
        String line = message;
        if ((decor & pj_log_decoration.PJ_LOG_HAS_CR.swigValue()) != 0) line += "\r";
        if ((decor & pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()) != 0) line += "\n";
        current.getLogConfig().getWriter().write(new LogEntry(level, line));
    }
}
