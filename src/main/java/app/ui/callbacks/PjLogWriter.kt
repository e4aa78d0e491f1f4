package app.ui.callbacks

import android.util.Log
import org.pjsip.pjsua2.LogEntry
import org.pjsip.pjsua2.LogWriter

/** Writes the SIP library's log lines to the device log. */
class PjLogWriter : LogWriter() {
    override fun write(entry: LogEntry) {
        Log.println(if (entry.level <= 1) Log.ERROR else if (entry.level <= 3) Log.INFO else Log.DEBUG, "PJSIP", entry.msg)
    }
}
