/*
 * Turns values delivered through a (Any?) -> Unit function into updates of a CurrenciesList
 * screen. The callbackId fixed at construction picks which of three branches runs on every invoke.
 * A list refills the screen's shared currenciesAdapter and hides the progress indicator. A
 * currency marks the selection on both the screen and the adapter. A Boolean switches the screen
 * between an offline message and the normal list with its save button.
 */
package app.ui.callbacks

import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat

import com.melnerio.R
import com.melnerio.model.CurrencyClass
import com.melnerio.ui.CurrenciesList

/**
 * callbackId picks what value holds: 0 is a currency list, 1 the selected currency, and any other id
 * a Boolean connectivity flag. Any other type in value makes the cast throw.
 */
class CurrenciesListCallback(
    private val currenciesList: CurrenciesList,
    private val callbackId: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (callbackId) {
            0 -> {
                // An empty list leaves the adapter untouched and skips showProgress(false), so
                // whatever is on screen stays until a non-empty list arrives.
                var list = value as ArrayList<CurrencyClass>
                if (!list.isEmpty()) {
                    var adapter = currenciesList.currenciesAdapter
                    // Items are replaced before notifyDataSetChanged so that the redraw reads the
                    // new list.
                    adapter.items = list
                    adapter.notifyDataSetChanged()
                    currenciesList.showProgress(false)
                }
            }
            1 -> {
                // A null currency is ignored, and the previous selection stays on both the screen
                // and the adapter.
                var country = value as CurrencyClass?
                if (country != null) {
                    currenciesList.selectedCurrency = country
                    var adapter = currenciesList.currenciesAdapter
                    adapter.selected = country
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                // A null value throws here, because the cast is to a non-null Boolean.
                var boolean = value as Boolean
                // Offline: the save button, the list and the empty view are hidden, the info text
                // is centred in the error colour, and the event is logged.
                if (!boolean) {
                    currenciesList.saveBtn.setVisibility(View.GONE)
                    currenciesList.currenciesLV.setVisibility(View.GONE)
                    currenciesList.emptyTV.setVisibility(View.GONE)
                    var infoText = currenciesList.infoTV
                    infoText.setText(currenciesList.getString(R.string.currencies_info_offline))
                    infoText.setGravity(Gravity.CENTER_HORIZONTAL)
                    infoText.setTextColor(
                        ContextCompat.getColor(
                            currenciesList,
                            R.color.colorErrorRed
                        )
                    )
                    currenciesList.writeLog.log(
                        currenciesList, CurrenciesList::class.java,
                        "No Internet connection"
                    )
                } else {
                    // Online: the list and save button come back, while emptyTV stays hidden in
                    // both branches. The info text goes back to start-aligned dark text with the
                    // normal message.
                    currenciesList.saveBtn.setVisibility(View.VISIBLE)
                    currenciesList.currenciesLV.setVisibility(View.VISIBLE)
                    currenciesList.emptyTV.setVisibility(View.GONE)
                    var infoText = currenciesList.infoTV
                    infoText.setText(
                        currenciesList.getString(
                            R.string.currencies_info
                        )
                    )
                    infoText.setGravity(Gravity.START)
                    infoText.setTextColor(
                        ContextCompat.getColor(
                            currenciesList,
                            R.color.colorTextDark
                        )
                    )
                }
            }
        }
    }
}
