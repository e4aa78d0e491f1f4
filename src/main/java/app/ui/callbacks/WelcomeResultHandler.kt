/*
 * Acts as a one-argument callback for the Welcome screen, where the constructor's mode fixes what
 * each instance does with the state it receives. Mode 0 submits purchase tokens on a background
 * coroutine. Mode 1 saves an order and opens OrderStatus according to the backend status. Mode 2
 * routes on a pair of strings to MainActivity, OrderStatus or the welcome options, then hides the
 * spinner. The work goes through the welcome activity's view model, customer manager, logger and
 * views, and any mode outside 0 to 2 matches no branch and does nothing.
 */
package app.ui.callbacks

import android.content.Intent
import android.view.View
import com.melnerio.model.PurchaseTokenObject
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.ui.InAppPurchaseActivity
import com.melnerio.ui.MainActivity
import com.melnerio.ui.OrderStatus
import com.melnerio.ui.Welcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WelcomeResultHandler(
    private val welcome: Welcome, private val mode: Int
) : (Any?) -> Unit {
    /**
     * The type of state depends on mode: 0 is a token list, 1 an order result, 2 a pair of
     * strings. A mismatch throws ClassCastException. (Modes 3 to 5, the status updates, wait for
     * the state that feeds them.)
     */
    override fun invoke(state: Any?) {
        when (mode) {
            // A null or empty list does nothing. The cast is unchecked, so element types are only
            // checked when submitPurchaseTokens uses the tokens.
            0 -> {
                (state as List<PurchaseTokenObject>?)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // The new scope has no parent job, so nothing here awaits or cancels the
                        // submissions, and they keep running after the activity finishes.
                        CoroutineScope(Dispatchers.IO).launch {
                            submitPurchaseTokens(it, welcome)
                        }
                    }
            }

            1 -> {
                val googleOrder = state as ResultCreateGoogleOrder?
                if (googleOrder != null) {
                    // Any status other than these three matches no branch, so the order is neither
                    // saved nor logged.
                    when (googleOrder.status) {
                        "successful" -> {
                            welcome.customerManager
                                .saveOrder(googleOrder, welcome)
                            // googleOrderTokenJob runs asynchronously, so OrderStatus may start
                            // before it completes.
                            CoroutineScope(Dispatchers.IO).launch {
                                googleOrderTokenJob(welcome, googleOrder)
                            }
                            welcome.writeLog.log(
                                welcome,
                                MainActivity::class.java,
                                "observeBackendResponse: Response is successful $googleOrder"
                            )
                            welcome.customerManager
                                .saveOrder(googleOrder, welcome)
                            val intent = Intent(welcome, OrderStatus::class.java)
                            welcome.startActivity(intent)
                        }

                        "pending" -> {
                            welcome.customerManager
                                .saveOrder(googleOrder, welcome)
                            val intent = Intent(welcome, OrderStatus::class.java)
                            welcome.startActivity(intent)
                            welcome.writeLog.log(
                                welcome,
                                InAppPurchaseActivity::class.java,
                                "observeBackendResponse: Response not null and status " + googleOrder.status
                            )
                        }

                        "failed" -> {
                            // The match is exact, so any other wording or case of the message
                            // skips handleInvalidCustomer and is only logged.
                            if (googleOrder.errorMessage == "Invalid customer info") {
                                welcome.customerManager.handleInvalidCustomer(welcome)
                            }
                            welcome.writeLog.log(
                                welcome,
                                MainActivity::class.java,
                                "observeBackendResponse: Response not null and status " + googleOrder.status + ", " + googleOrder.errorMessage
                            )
                        }
                    }
                } else {
                    // A null order result is only logged and starts no activity.
                    welcome.writeLog.log(
                        welcome,
                        MainActivity::class.java,
                        "observeBackendResponse: Response is null"
                    )
                }
            }

            2 -> {
                // Unlike modes 0 and 1, a null state throws on this non-null cast instead of being
                // ignored. The pair's members may still be null.
                val pair = state as Pair<*, *>
                val first = pair.first as String?
                val second = pair.second as String?
                when (first) {
                    "has_pin" -> {
                        val intent = Intent(welcome, MainActivity::class.java)
                        intent.apply {
                            // On a fresh Intent, assigning flags has the same effect as addFlags
                            // in the pending_order branch.
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            welcome.startActivity(this)
                        }
                        welcome.finish()
                    }

                    "pending_order" -> {
                        val intent = Intent(welcome, OrderStatus::class.java)
                        intent.apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // When second is null, the extra is put with a null value.
                            putExtra("pending_order", second)
                            welcome.startActivity(this)
                        }
                        welcome.finish()
                    }

                    else -> {
                        // A null or unrecognised first value also shows the options.
                        welcome.showWelcomeOptions(true)
                    }
                }
                // finish() does not return from this method, so the spinner is hidden in every
                // mode-2 branch, including after navigating away.
                welcome.spinner.visibility = View.GONE
            }
        }
    }
}
