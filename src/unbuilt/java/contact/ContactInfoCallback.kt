/*
 * Routes one asynchronous result into a ContactInfo screen, with the constructor's type deciding
 * how res is read: 0 as the country code list, 1 as the default country, 2 as a loading flag, and
 * any other value as the loaded contact. Each branch casts res without checking, so the caller
 * must pair the type with the matching result. The contact branch closes the screen when there is
 * no default number. Otherwise it fills the name, photo, number list, offline calls and speed
 * dials.
 */
package contact

import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.model.ContactClass
import com.melnerio.model.CountryCodeClass
import com.melnerio.ui.contact.ContactInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContactInfoCallback(private val info: ContactInfo, private val type: Int) : (Any?) -> Unit {
   @Suppress("UNCHECKED_CAST")
   override fun invoke(res: Any?) {
      when (type) {
         0 -> {
            // A null list makes the assertion throw.
            info.countryCodes = (res as List<CountryCodeClass>?)!!
         }

         1 -> {
            info.defaultCountry = res as CountryCodeClass?
         }

         2 -> {
            // Only false clears the adapter's loading flag; true leaves it unchanged.
            if (!(res as Boolean)) {
               info.contactAdapter.loading = false
            }
         }

         else -> {
            val contactClass = res as ContactClass?
            if (contactClass != null) {
               // Without a default number the contact counts as not found: it is logged, recorded
               // in Crashlytics and the screen is finished.
               if (contactClass.defNumber == null) {
                  val message = "Can't find Contact. ID: ${contactClass.contactId}; "
                  Log.d("ContactInfo", "displayContactInfo: Can't find Contact ID")
                  info.appLogger.writeLog(info, ContactInfo::class.java, message)
                  FirebaseCrashlytics.getInstance().recordException(Exception(message))
                  info.finish()
               } else {
                  CoroutineScope(Dispatchers.IO).launch(block = ContactInfoUpdate(info, contactClass))
                  info.nameTV.text = contactClass.name
                  info.contactsManager.loadContactPhoto(contactClass.contactId, info.profileImg, true)
                  val numbers = contactClass.numbers
                  if (numbers != null && numbers.size != 0) {
                     info.showLoading(false)
                     val contactNumbers = contactClass.numbers
                     if (contactNumbers != null) {
                        val list = info.numbers
                        list.clear()
                        list.addAll(contactNumbers)
                        info.contactAdapter.notifyDataSetChanged()
                        // The group returned by the offline calls setup is an input to the speed
                        // dials setup, so the two calls must stay in this order.
                        val group = info.offlineCallsManager.setupOfflineCalls(contactNumbers, info.listView, info, contactClass)
                        info.speedDialsManager.setupSpeedDials(contactNumbers, contactClass.name!!, group, info, info.countryCodes)
                        // The notice is hidden first and shown again only if the loop finds a
                        // number without a primary number; return ends invoke at the first such
                        // number.
                        info.defaultCountryRL.visibility = View.GONE
                        // Show the default country notice as soon as one number has no own country
                        for (number in contactNumbers) {
                           if (!number.hasPrimaryNumber) {
                              val text = info.getString(2131820735) + info.defaultCountry?.name + "."
                              info.defaultCountryRL.findViewById<TextView>(2131231068).text = text
                              info.defaultCountryRL.visibility = View.VISIBLE
                              return
                           }
                        }
                     }
                  } else {
                     info.appLogger.writeLog(info, ContactInfo::class.java, "Can't update numbers list because don't exist contacts")
                  }
               }
            }
         }
      }
   }
}
