/*
 * A suspend function object that reads the default country code through the adapter's context and
 * resolves it with the adapter's repository. Whatever findCountryCode returns is returned as is.
 */
package contact

import app.contacts.ContactRepository
import com.melnerio.model.CountryCodeClass
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Finds the CountryCodeClass for the stored default country code.
 */
class DefaultCountryLookup(private val contactsAdapter: ContactsAdapter) : suspend (CoroutineScope) -> CountryCodeClass? {
   override suspend fun invoke(scope: CoroutineScope): CountryCodeClass? {
      val repository = contactsAdapter.contactRepository
      // Read on every call, so a changed default country is seen the next time this runs.
      val defaultCountry = ContactRepository.getDefaultCountry(contactsAdapter.context)
      // Uppercasing uses the root locale, so "in" becomes "IN" whatever the device's language.
      val countryCode = defaultCountry.uppercase(Locale.ROOT)
      return repository.findCountryCode(countryCode)
   }
}
