/*
 * Copies each page title the WebView reports into WebPageView's action bar, doing nothing when
 * there is no action bar.
 */
package app.ui.callbacks

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.melnerio.ui.WebPageView

class WebPageChromeClient(val webPageView: WebPageView) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        webPageView.supportActionBar?.title = title
    }
}
