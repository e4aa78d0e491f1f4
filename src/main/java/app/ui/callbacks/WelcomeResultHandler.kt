package app.ui.callbacks

import android.content.Intent
import android.view.View
import com.melnerio.ui.MainActivity
import com.melnerio.ui.OrderStatus
import com.melnerio.ui.Welcome

internal class WelcomeResultHandler(
    private val welcome: Welcome, private val mode: Int
) : (Any?) -> Unit {
    /**
     * Mode 2 takes a pair of strings; a mismatch throws ClassCastException. (Modes 0, 1 and 3-5,
     * the purchase tokens, Google order and status updates, come with the in-app purchase parts.)
     */
    override fun invoke(state: Any?) {
        when (mode) {
            2 -> {
                // Both pair members must be String or null, or the cast throws. first selects the
                // next screen.
                val pair = state as Pair<*, *>
                val first = pair.first as String?
                val second = pair.second as String?
                when (first) {
                    "has_pin" -> {
                        val intent = Intent(welcome, MainActivity::class.java)
                        intent.apply {
                            // CLEAR_TOP removes activities above an existing MainActivity.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            welcome.startActivity(this)
                        }
                        // Welcome is finished so that Back does not return to it.
                        welcome.finish()
                    }

                    "pending_order" -> {
                        val intent = Intent(welcome, OrderStatus::class.java)
                        intent.apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // second is passed on as the pending_order extra and may be null.
                            putExtra("pending_order", second)
                            welcome.startActivity(this)
                        }
                        welcome.finish()
                    }

                    else -> {
                        welcome.showWelcomeOptions(true)
                    }
                }
                // The spinner is hidden on every branch, including the fallback to the welcome
                // options.
                welcome.spinner.visibility = View.GONE
            }

        }
    }
}
