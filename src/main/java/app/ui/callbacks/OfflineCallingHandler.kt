/*
 * Delivers results to the offline-calling confirmation screen, chosen by branch: 0 stores a
 * country list, and any other branch passes an added-number result on.
 */
package app.ui.callbacks

import com.melnerio.model.OfflineCallingCountry
import com.melnerio.model.ResultAddPinlessNumber
import com.melnerio.ui.OfflineCallingConfirmation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OfflineCallingHandler(
    private val confirmation: OfflineCallingConfirmation,
    private val branch: Int
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (branch) {
            0 -> {
                confirmation.countries = value as List<OfflineCallingCountry>
                return Unit
            }
            else -> {
                val number = value as ResultAddPinlessNumber?
                CoroutineScope(Dispatchers.Main).launch { confirmation.onPinlessNumberAdded(number) }
                return Unit
            }
        }
    }
}
