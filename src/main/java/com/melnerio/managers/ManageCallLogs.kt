/*
 * Maps a numeric call-type code to a call-log icon and a status label. Both methods give codes 1,
 * 2, 3, 5 and 6 their own drawable and text.
 */
package com.melnerio.managers

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.melnerio.R

class ManageCallLogs {
    companion object {
        @JvmStatic
        fun getCallIcon(context: Context, typeOfCall: Int): Drawable? {
            // Code 4 and any other unlisted code fall back to the outgoing icon, so typeOfCall 4
            // shows ic_call_outgoing.
            return when (typeOfCall) {
                1 -> ContextCompat.getDrawable(context, R.drawable.ic_call_outgoing)
                2 -> ContextCompat.getDrawable(context, R.drawable.ic_call_incoming)
                3 -> ContextCompat.getDrawable(context, R.drawable.ic_call_missed)
                5 -> ContextCompat.getDrawable(context, R.drawable.ic_call_missed_out)
                6 -> ContextCompat.getDrawable(context, R.drawable.ic_call_offline)
                else -> ContextCompat.getDrawable(context, R.drawable.ic_call_outgoing)
            }
        }

        @JvmStatic
        fun getCallStatusText(typeOfCall: Int, context: Context, listView: Boolean): String {
            // Unlisted codes, including 4, get the generic "other" string, whereas getCallIcon
            // reuses the outgoing icon for them.
            return when (typeOfCall) {
                1 -> context.getString(R.string.manage_call_logs_call_status_outgoing_answered)
                2 -> context.getString(R.string.manage_call_logs_call_status_incoming_answered)
                3 -> context.getString(R.string.manage_call_logs_call_status_incoming_not_answered)
                5 -> context.getString(R.string.manage_call_logs_call_status_outgoing_not_answered)
                // Only the offline label is a hard-coded English string rather than a resource;
                // listView true splits it over two lines.
                6 -> if (listView) {
                    "Offline\ncall"
                } else {
                    "Offline call"
                }
                else -> context.getString(R.string.manage_call_logs_call_status_other)
            }
        }
    }
}
