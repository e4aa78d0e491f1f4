/*
 * Every library log line is mirrored to the device log and appended to one growing preference
 * string.
 */
package app.ui.callbacks

import android.content.Context
import android.util.Log
import org.pjsip.pjsua2.LogEntry
import org.pjsip.pjsua2.LogWriter

/**
 * Writes the SIP library's log lines to the device log and keeps them under the shared preferences
 * `pjsipLog`, key `pjsipLog_message`, which SipLogWorker uploads.
 */
class PjLogWriter : LogWriter() {
    override fun write(entry: LogEntry) {
        // Levels 0 and 1 log as ERROR, 2 and 3 as INFO, and higher levels as DEBUG; level 4 gives
        // DEBUG.
        Log.println(if (entry.level <= 1) Log.ERROR else if (entry.level <= 3) Log.INFO else Log.DEBUG, "PJSIP", entry.msg)
        val log = SipEndpointManager.context?.getSharedPreferences("pjsipLog", Context.MODE_PRIVATE) ?: return
        // Read, append and commit form one step under the lock, so lines written from two threads
        // at once are not lost.
        synchronized(this) { log.edit().putString("pjsipLog_message", log.getString("pjsipLog_message", "") + entry.msg + "\n").commit() }
    }
}
