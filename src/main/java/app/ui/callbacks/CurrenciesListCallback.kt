package app.ui.callbacks

import androidx.core.content.ContextCompat as ContextColors

import com.melnerio.model.CurrencyClass
import com.melnerio.ui.CurrenciesList

/**
 * callbackId picks what p0 holds: 0 is a currency list, 1 the selected currency, and any other id
 * a Boolean connectivity flag. Any other type in p0 makes the cast throw.
 */
class CurrenciesListCallback(
    private val currenciesList: CurrenciesList,
    private val callbackId: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?) {
        when (callbackId) {
            0 -> {
                var list = p0 as ArrayList<CurrencyClass>
                // An empty list leaves the adapter and the progress indicator unchanged.
                if (!list.isEmpty()) {
                    var adapter = currenciesList.currenciesAdapter
                    adapter.items = list
                    adapter.notifyDataSetChanged()
                    currenciesList.showProgress(false)
                }
            }
            1 -> {
                var country = p0 as CurrencyClass?
                if (country != null) {
                    currenciesList.selectedCurrency = country
                    var adapter = currenciesList.currenciesAdapter
                    adapter.selected = country
                    adapter.notifyDataSetChanged()
                }
            }
            else -> {
                // A null p0 throws here, because the cast is to a non-null Boolean.
                var boolean = p0 as Boolean
                // On false, the list, save button and empty text are hidden and only the info
                // message remains. On true, the list and button come back. emptyTV stays hidden
                // either way.
                if (!boolean) {
                    currenciesList.saveBtn.setVisibility(8)
                    currenciesList.currenciesLV.setVisibility(8)
                    currenciesList.emptyTV.setVisibility(8)
                    var infoText = currenciesList.infoTV
                    infoText.setText(currenciesList.getString(2131820986))
                    infoText.setGravity(1)
                    infoText.setTextColor(
                        ContextColors.getColor(
                            currenciesList,
                            2131034916
                        )
                    )
                    currenciesList.writeLog.log(
                        currenciesList, CurrenciesList::class.java,
                        "No Internet connection"
                    )
                } else {
                    currenciesList.saveBtn.setVisibility(0)
                    currenciesList.currenciesLV.setVisibility(0)
                    currenciesList.emptyTV.setVisibility(8)
                    var infoText = currenciesList.infoTV
                    infoText.setText(
                        currenciesList.getString(
                            2131820730
                        )
                    )
                    infoText.setGravity(8388611)
                    infoText.setTextColor(
                        ContextColors.getColor(
                            currenciesList,
                            2131034167
                        )
                    )
                }
            }
        }
    }
}
