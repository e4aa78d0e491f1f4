/*
 * All four views start null and nothing here sets them, so callers assign them before use or check
 * each for null.
 */
package app.bindings

import android.webkit.WebView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The views of fragment_recharge_web that RechargeWebFragment binds.
 */
class FragmentRechargeWebBinding {
    var root: ConstraintLayout? = null
    var titleView: TextView? = null
    var cardView: CardView? = null
    var webView: WebView? = null
}
