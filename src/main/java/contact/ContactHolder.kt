/*
 * Holds the views of one contact-number row, so the adapter finds them once and reuses them on
 * later binds. Every field is lateinit, so reading one before the adapter assigns it throws
 * UninitializedPropertyAccessException.
 */
package contact

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.shimmer.ShimmerFrameLayout

/** The views of one contact-number row, looked up once by ContactAdapter. */
class ContactHolder {
    lateinit var numberImageView: ImageView
    lateinit var rateImageView: ImageView
    lateinit var offlineImageView: ImageView
    lateinit var numberView: TextView
    lateinit var rateTextView: TextView
    lateinit var offlineTextView: TextView
    lateinit var phoneNumberView: TextView
    lateinit var contactNameView: TextView
    lateinit var countryOfNumberView: TextView
    lateinit var defaultNumberIndicator: View
    lateinit var contactNumberLayout: View
    lateinit var offlineButtonNumberLayout: View
    lateinit var loadingNumber: ShimmerFrameLayout
    lateinit var loadingContact: ShimmerFrameLayout
}
