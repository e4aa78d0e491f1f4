package ui.adapters

import android.view.View
import com.melnerio.model.CurrencyClass
import com.melnerio.ui.CurrenciesList

/**
 * One listener class serves many screens. `type` picks the branch, and `target` and `payload` must
 * hold the types that branch casts them to, otherwise onClick throws ClassCastException.
 */
class ClickHandler(
    val target: Any?,
    val type: Int,
    val payload: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {

            1 -> {
                val adapter = target as ChoiceAdapter
                val currency = payload as CurrencyClass
                val activity = adapter.host as CurrenciesList
                activity.viewModel.selectedCurrency.value = currency
                adapter.notifyDataSetChanged()
            }

        }
    }
}
