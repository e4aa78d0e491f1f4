/*
 * Fills subscription rows with a title, subtitle, usage text, a usage bar, and depleted and
 * primary markers, recycling row views through a SubscriptionHolder kept in each view's tag. How a
 * row looks depends on the subscription type and the remaining amount. Credit rows hide the bar.
 * Rows with nothing remaining show a full bar and the depleted image in place of the usage text.
 * All other rows scale the bar from remaining and usage. Only the primary subscription's row gets
 * a click handler, and every other row has its handler cleared.
 */
package ui.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.melnerio.R
import com.melnerio.model.Subscription

class SubscriptionAdapter(
    context: Context,
    val subscriptions: ArrayList<Subscription>
) : ArrayAdapter<Subscription>(
    context,
    R.layout.subscription_list_row,
    subscriptions
) {

    val layoutId: Int = R.layout.subscription_list_row

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: View
        val holder: SubscriptionHolder

        // Inflate the row layout if needed
        if (convertView == null) {
            // The adapter's context must be an Activity, since the inflater is taken from it; any
            // other Context type makes this cast fail.
            val inflater =
                (context as Activity).layoutInflater
            view = inflater.inflate(layoutId, parent, false)

            holder = SubscriptionHolder()
            holder.setTitleText(view.findViewById(R.id.subscription_title))
            holder.setSubtitleText(view.findViewById(R.id.subscription_subtitle))
            holder.setUsageText(view.findViewById(R.id.subscription_usage))
            holder.setDepletedImage(view.findViewById(R.id.subscription_depleted))
            holder.setPrimaryImage(view.findViewById(R.id.subscription_primary))
            holder.setExtraImage(view.findViewById(R.id.subscription_extra))
            holder.setUsageBar(view.findViewById(R.id.subscription_usage_bar))

            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as SubscriptionHolder
        }

        // Fill data
        val subscription: Subscription? = subscriptions[position]

        if (subscription != null) {
            val title: String? = subscription.getTitle()
            holder.getTitleText().text = title

            val subtitle: String? = subscription.getSubtitle()
            holder.getSubtitleText().text = subtitle

            val usage: String? = subscription.getUsage()
            val usageText = holder.getUsageText()
            usageText.text = usage

            val remaining = subscription
                .getRemaining().toFloat()
            // The type match ignores case, so "Credit" and "CREDIT" also count as credit.
            val credit = subscription.getType().equals(
                "credit", true
            )

            val usageBar = holder.getUsageBar()
            // A reused row starts from the ordinary look; the branches below change what differs.
            usageBar.visibility = View.VISIBLE
            usageText.visibility = View.VISIBLE
            holder.getDepletedImage().visibility = View.GONE
            if (credit) { // hide usage bar for type credit
                usageBar.visibility = View.GONE
            } else if (remaining == 0f) { // full usage bar for depleted bundles
                usageBar.max = 100
                usageBar.progress = 100
                usageText.visibility = View.GONE
                holder.getDepletedImage().visibility = View.VISIBLE
            } else {
                val used = subscription
                    .getUsage().toFloat()

                // Both values are multiplied by 100 before truncation to Int, so two decimal
                // places affect the bar. For example, remaining 2.5 and usage 1.25 give max 250
                // and progress 125, a half-full bar.
                usageBar.max = (remaining * 100).toInt()
                usageBar.progress = (used * 100).toInt()
            }

            if (subscription.isPrimary()) {
                holder.getPrimaryImage().visibility = View.VISIBLE

                // add click listener to primary subscription row
                view.setOnClickListener(ClickHandler(holder, 6, this))
            } else {
                holder.getPrimaryImage().visibility = View.GONE
                // The listener and clickability are cleared because a recycled view may have been
                // the primary row before.
                view.setOnClickListener(null)
                view.isClickable = false
            }
        }

        return view
    }
}
