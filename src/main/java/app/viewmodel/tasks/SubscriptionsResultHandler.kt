/*
 * Acts on the subscription status from the server by writing it into preferences and starting a
 * welcome-screen update on the ViewModel's scope. The branches are tried in order. has_pin sets a
 * flag, and pending_order with an order id stores that id. Every other case caches the welcome
 * buttons with an expiry and runs WelcomeMessageTask.
 */
package app.viewmodel.tasks

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.melnerio.model.ResultGetSubscriptions
import com.melnerio.ui.viewmodels.WelcomeViewModel
import kotlinx.coroutines.launch

class SubscriptionsResultHandler(
    private val context: Context,
    private val model: WelcomeViewModel
) {
    suspend fun handle(result: ResultGetSubscriptions) {
        val completedStatus = result.status
        // Order matters: a pending_order status whose orderId is null or empty falls through to
        // the else branch and is handled like any other status.
        when {
            completedStatus == "has_pin" -> {
                val pref: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                pref.edit(){ putBoolean("has_pin", true) }
                model.viewModelScope.launch {
                    WelcomeSetTextCoroutine(model, completedStatus, null).invoke(this, null)
                }
            }
            (completedStatus == "pending_order" && !result.orderId.isNullOrEmpty()) -> {
                /**
                 *  We have the orderId in the API
                 *
                 */
                val orderId = result.orderId
                val pref: SharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                pref.edit(){ putString("pending_order", orderId) }
                model.viewModelScope.launch {
                    WelcomeSetPairCoroutine(model, completedStatus, orderId, null).invoke(this, null)
                }
            }
            else -> {
                /**
                 * The welcome buttons are cached for 30 minutes
                 */
                val date: Long = System.currentTimeMillis() + 1800000
                val pref: SharedPreferences = context.getSharedPreferences("welcome_buttons", Context.MODE_PRIVATE)
                // The core-ktx edit block applies both values together without blocking; a null
                // welcomeButtons list is saved as the JSON text null.
                pref.edit(){
                    putString("welcome_buttons_list", Gson().toJson(result.welcomeButtons))
                    putLong("welcome_buttons_date", date)
                }

                model.viewModelScope.launch {
                    WelcomeMessageTask(model, completedStatus).run()
                }
            }
        }
    }
}
