/*
 * Emits the repository's default country code for the stored context once into the LiveDataScope
 * it is run with, so it can serve as a liveData builder block.
 */
package contact

import android.content.Context
import androidx.lifecycle.LiveDataScope
import com.melnerio.model.CountryCodeClass
import com.melnerio.ui.contact.ContactInfoViewModel

class ContactInfoCollector(
   private val viewModel: ContactInfoViewModel,
   private val context: Context
) : suspend (LiveDataScope<CountryCodeClass?>) -> Unit {
   override suspend fun invoke(scope: LiveDataScope<CountryCodeClass?>) {
      scope.emit(viewModel.repository.getDefaultCountryCode(context))
   }
}
