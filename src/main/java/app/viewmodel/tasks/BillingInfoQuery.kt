/*
 * Adapts the billing view model into a one-argument function that runs one of three repository
 * lookups, chosen by the fixed selector, and returns that lookup's result.
 */
package app.viewmodel.tasks

import com.melnerio.ui.viewmodels.BillingInfoViewModel

class BillingInfoQuery(
    private val viewModel: BillingInfoViewModel,
    private val selector: Int,
) : Function1<Any, Any> {

    /**
     * Selectors 0 and 1 expect a String argument and any other selector a Long, so an argument of
     * the other type throws ClassCastException.
     */
    override fun invoke(value: Any): Any = when (selector) {
        0 -> {
            val searchName = value as String
            viewModel.repo.dao.observeCountryIdsByName(searchName)
        }
        1 -> {
            val number = value as String
            viewModel.repo.observeCountryForNumber(number)
        }
        else -> {
            val countryId = value as Long
            viewModel.repo.dao.observeStates(countryId)
        }
    }
}
