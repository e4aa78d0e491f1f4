/*
 * Stores custom messages from the server in the "custom_messages" preferences along with an
 * absolute expiry time, then logs that the method ran; a null result is only logged.
 */
package app.viewmodel.tasks

import android.content.Context
import com.google.gson.Gson
import com.melnerio.model.ResultCustomMessages
import com.melnerio.ui.MainActivity
import com.melnerio.ui.viewmodels.MainActivityViewModel

class CustomMessagesHandler(
    private val model: MainActivityViewModel,
    private val context: Context,
    private val methodName: String
) {
    suspend fun handle(result: ResultCustomMessages?) {
        if (result != null) {
            val cusMess = result.customMessages

            val messagesPreference = context.getSharedPreferences("custom_messages", Context.MODE_PRIVATE)
            val editor = messagesPreference?.edit()
            val customMessages = Gson().toJson(cusMess)

            // A null or empty list skips the write, so any previously stored messages and their
            // expiry are kept.
            if(cusMess?.isNotEmpty() == true){
                // milliseconds = seconds * 1000 (we use the expire time in seconds)
                val exp:Long = cusMess[0].expire * 1000L
                editor?.putString("custom_messages", customMessages)
                // The stored date is absolute and comes from the first message only: with expire
                // 3600 it is now plus 3,600,000 ms.
                editor?.putLong("custom_messages_date", (System.currentTimeMillis() + exp))
                editor?.apply()
            }

            model.logger.log(context, MainActivity::class.java, "Method $methodName called.")
        } else{
            model.logger.log(context, MainActivity::class.java, "Method $methodName called. Response is null")
        }
    }
}
