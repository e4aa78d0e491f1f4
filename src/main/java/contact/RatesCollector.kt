/*
 * Collects rate results for one number of a contact. A non-null result with rates copies the first
 * entry's call and SMS rates into that number and republishes the whole contact so observers
 * redraw. A null result is logged, and a null or empty rates list changes nothing.
 */
package contact

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.melnerio.model.ContactClass
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.ResultGetRatesForNumbers
import com.melnerio.ui.contact.ContactInfoViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RatesCollector(
   private val contactNumberClass: ContactNumberClass,
   private val viewModel: ContactInfoViewModel,
   private val context: Context,
   private val contactClass: ContactClass
) : FlowCollector<ResultGetRatesForNumbers?> {
   override suspend fun emit(value: ResultGetRatesForNumbers?) {
      if (value != null) {
         val rates = value.rates
         if (rates != null && rates.size != 0) {
            // With several rate entries, only the first is used; the number is changed in place
            // inside contactClass.
            contactNumberClass.callRate = value.rates!!.first().callRate
            contactNumberClass.smsRate = value.rates!!.first().smsRate
            viewModel.viewModelScope.launch { viewModel.contactList.value = contactClass }
         }
      } else {
         viewModel.logger.writeLog(
            context,
            ContactInfoViewModel::class.java,
            "OnError called for: getRatesByNumbers,  Api response is null in ContactInfoViewModel"
         )
      }
   }
}
