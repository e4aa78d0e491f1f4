/*
 * Row holder with explicit setters and getters for each view. badge is the only read access to the
 * extra marker, as a plain View.
 */
package ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

/** The views of one subscription row; the extra marker is the badge a tap on the primary row flashes. */
class SubscriptionHolder {
    private lateinit var titleText: TextView
    private lateinit var subtitleText: TextView
    private lateinit var usageText: TextView
    private lateinit var depletedImage: ImageView
    private lateinit var primaryImage: ImageView
    private lateinit var extraImage: ImageView
    private lateinit var usageBar: ProgressBar
    /**
     * Recomputed on every read, so it throws until setExtraImage has run.
     */
    val badge: View get() = extraImage

    fun setTitleText(view: TextView) { titleText = view }
    fun setSubtitleText(view: TextView) { subtitleText = view }
    fun setUsageText(view: TextView) { usageText = view }
    fun setDepletedImage(view: ImageView) { depletedImage = view }
    fun setPrimaryImage(view: ImageView) { primaryImage = view }
    fun setExtraImage(view: ImageView) { extraImage = view }
    fun setUsageBar(view: ProgressBar) { usageBar = view }
    fun getTitleText() = titleText
    fun getSubtitleText() = subtitleText
    fun getUsageText() = usageText
    fun getDepletedImage() = depletedImage
    fun getPrimaryImage() = primaryImage
    fun getUsageBar() = usageBar
}
