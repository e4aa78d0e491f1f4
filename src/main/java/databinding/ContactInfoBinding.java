/*
 * Inflates contact_info without a parent and collects its three views, so the caller adds the root
 * to a container itself. inflate casts the root to LinearLayout, and the private constructor
 * leaves inflate as the only entry.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.melnerio.R;

/**
 * Views of the contact_info layout, looked up once on the inflated root.
 */
public final class ContactInfoBinding {
    private final LinearLayout rootView;
    public final TextView dcLink;
    public final ListView contactLv;
    public final RelativeLayout defaultCountryExplanation;

    private ContactInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // An id missing from the layout leaves its field null; nothing here checks it.
        this.dcLink = rootView.findViewById(R.id.dc_link);
        this.contactLv = rootView.findViewById(R.id.contact_lv);
        this.defaultCountryExplanation = rootView.findViewById(R.id.default_country_explanation);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not applied, and attachToRoot false
        // keeps the view detached.
        return new ContactInfoBinding((LinearLayout) inflater.inflate(R.layout.contact_info, null, false));
    }
}
