/*
 * Binds a contact's phone numbers to list rows, keeping each row's view holder in the view tag so
 * a recycled row skips the lookups. getView fills the number, name and destination, turns shimmer
 * placeholders on or off from the shared loading flag, and hides the SMS area when Useful reports
 * SMS unavailable. When the context is a ContactInfo screen, a row also shows the country flag,
 * the country label and the call and SMS rates. Elsewhere those rate parts are hidden. Clicks on
 * the row and on its SMS area go to ContactNumberClickListener with modes 0 and 1.
 */
package contact

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.content.ContextCompat
import com.facebook.shimmer.ShimmerFrameLayout
import com.melnerio.R
import com.melnerio.managers.ManageNumbers
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.SmsThread
import com.melnerio.ui.contact.ContactInfo
import app.di.AppEntryPoint
import app.di.Useful
import locator.ServiceLocator

class ContactAdapter(val context: Context, val contacts: ArrayList<ContactNumberClass>?) : BaseAdapter() {
   /**
    * getView reads this on each call, so a change only reaches rows when they are next bound, for
    * example after notifyDataSetChanged.
    */
   var loading: Boolean = false

   var smsThread: SmsThread? = null

   val layoutId: Int = R.layout.contact_number_row

   val manageNumbers: ManageNumbers

   val numberUtils: Useful

   /**
    * The entry point supplies the Useful that answers each isSmsAvailable check in
    * getView.
    */
   init {
      val entryPoint = ServiceLocator.getEntryPoint(context, AppEntryPoint::class.java) as AppEntryPoint
      manageNumbers = ManageNumbers
      numberUtils = entryPoint.provideUseful()
   }

   override fun getCount(): Int {
      // A null list counts as empty, so no row is requested and the non-null assertion on contacts
      // in getView is not reached.
      return contacts?.size ?: 0
   }

   override fun getItem(position: Int): Any {
      // Returns the position itself, not the ContactNumberClass; getView indexes contacts
      // directly.
      return position
   }

   override fun getItemId(position: Int): Long {
      return position.toLong()
   }

   override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
      val view: View
      val holder: ContactHolder
      if (convertView == null) {
         // Inflating needs the context to be an Activity; any other Context makes this cast throw
         // ClassCastException.
         val layoutInflater = (context as Activity).layoutInflater
         view = layoutInflater.inflate(layoutId, parent, false)
         holder = ContactHolder()
         holder.numberImageView = view.findViewById(R.id.contact_number_flag)
         holder.rateImageView = view.findViewById(R.id.contact_number_rate_image)
         holder.offlineImageView = view.findViewById(R.id.contact_number_offline_image)
         holder.numberView = view.findViewById(R.id.contact_number_number)
         holder.rateTextView = view.findViewById(R.id.contact_number_rate_text)
         holder.offlineTextView = view.findViewById(R.id.contact_number_offline_text)
         holder.phoneNumberView = view.findViewById(R.id.contact_number_destination)
         holder.contactNameView = view.findViewById(R.id.contact_number_name)
         holder.countryOfNumberView = view.findViewById(R.id.contact_number_country)
         holder.defaultNumberIndicator = view.findViewById(R.id.contact_number_default)
         holder.contactNumberLayout = view.findViewById(R.id.contact_number_sms_layout)
         holder.offlineButtonNumberLayout = view.findViewById(R.id.contact_number_offline_layout)
         holder.loadingNumber = view.findViewById(R.id.contact_number_loading_number)
         holder.loadingContact = view.findViewById(R.id.contact_number_loading_contact)
         view.tag = holder
      } else {
         // A recycled row carries the holder stored in its tag when it was first inflated, so the
         // findViewById calls run once per row view.
         holder = convertView.tag as ContactHolder
         view = convertView
      }

      val numberClass: ContactNumberClass = contacts!![position]
      val contactNameView = holder.contactNameView
      val numberView = holder.numberView
      // Without a primary number, the contact name goes into the number view and the phone number
      // into the name view; with one, the number is shown and the name text is cleared.
      if (!numberClass.hasPrimaryNumber) {
         numberView.text = numberClass.contactName
         contactNameView.text = numberClass.phoneNumber
      } else {
         numberView.text = numberClass.number
         contactNameView.text = ""
      }

      val callDestination = numberClass.callDestination
      // A null or empty destination is shown as "-".
      holder.phoneNumberView.text = if (callDestination == null || callDestination == "") "-" else callDestination

      val loadingContact = holder.loadingContact
      val loadingNumber = holder.loadingNumber
      // Both branches set shimmer and visibility explicitly, because a recycled row may still be
      // in the other state.
      if (loading) {
         loadingNumber.startShimmer()
         loadingContact.startShimmer()
         loadingNumber.visibility = View.VISIBLE
         loadingContact.visibility = View.VISIBLE
      } else {
         loadingNumber.stopShimmer()
         loadingContact.stopShimmer()
         loadingNumber.visibility = View.GONE
         loadingContact.visibility = View.GONE
      }

      val contactNumberLayout = holder.contactNumberLayout
      // Hides the SMS area when SMS is unavailable; nothing in getView makes it visible again.
      if (!numberUtils.isSmsAvailable(context)) {
         contactNumberLayout.visibility = View.GONE
      }

      val rateTextView = holder.rateTextView
      val rateImageView = holder.rateImageView
      val offlineTextView = holder.offlineTextView
      val offlineImageView = holder.offlineImageView
      if (context is ContactInfo) {
         // The country's flag string is looked up as a drawable name in this package;
         // getIdentifier returns 0 when no drawable has that name.
         val identifier = context.resources.getIdentifier(numberClass.country?.flag, "drawable", context.packageName)
         val numberImageView = holder.numberImageView
         numberImageView.setImageResource(identifier)
         // The label is followed by the country name; a missing country leaves the label alone.
         val countryText = context.getString(R.string.number_country_label) + (numberClass.country?.name ?: "")
         val countryOfNumberView = holder.countryOfNumberView
         countryOfNumberView.text = countryText
         val defaultNumberIndicator = holder.defaultNumberIndicator
         // A number without a primary number gets a half-transparent flag, the default indicator
         // and dim country text; ContactInfoCallback shows the default country notice in the same
         // case.
         if (!numberClass.hasPrimaryNumber) {
            numberImageView.alpha = 0.5F
            defaultNumberIndicator.visibility = View.VISIBLE
            countryOfNumberView.setTextColor(ContextCompat.getColor(context, R.color.contact_text_dim))
         } else {
            numberImageView.alpha = 1.0F
            defaultNumberIndicator.visibility = View.GONE
            countryOfNumberView.setTextColor(ContextCompat.getColor(context, R.color.contact_text))
         }

         // The offline text view carries the call rate. A null rate shows "-" with a dimmed icon,
         // and clearing the filter restores the icon on a recycled row.
         if (numberClass.callRate != null) {
            offlineImageView.colorFilter = null
            offlineTextView.text = numberClass.callRate
         } else {
            offlineImageView.setColorFilter(ContextCompat.getColor(context, R.color.contact_text_dim))
            offlineTextView.text = "-"
         }

         // SMS rates are filled only when SMS is available; otherwise the rate views keep whatever
         // the layout or an earlier binding left.
         if (numberUtils.isSmsAvailable(context)) {
            if (numberClass.smsRate != null) {
               rateImageView.colorFilter = null
               rateTextView.text = numberClass.smsRate
            } else {
               rateImageView.setColorFilter(ContextCompat.getColor(context, R.color.contact_text_dim))
               rateTextView.text = "-"
            }
         }
      } else {
         // Outside ContactInfo, the offline layout and both rate texts are hidden, and the icons
         // are shifted with fixed pixel padding instead.
         holder.offlineButtonNumberLayout.visibility = View.GONE
         offlineTextView.visibility = View.GONE
         rateTextView.visibility = View.GONE
         rateImageView.setPadding(25, 0, 0, 0)
         if (!numberUtils.isSmsAvailable(context)) {
            offlineImageView.setPadding(15, 0, 0, 0)
         }
      }

      // Each row gets two listeners bound to its number: mode 0 for the whole row and mode 1 for
      // the SMS area.
      view.setOnClickListener(ContactNumberClickListener(numberClass, this, 0))
      contactNumberLayout.setOnClickListener(ContactNumberClickListener(numberClass, this, 1))

      return view
   }
}
