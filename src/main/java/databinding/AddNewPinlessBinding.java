/*
 * Wraps an already inflated add_new_pinless view and looks up its children by id once, so callers
 * read fields instead of calling findViewById. The private constructor leaves bind as the only way
 * to build it.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.melnerio.R;
import com.melnerio.tools.CustomTextInputLayout;

/**
 * Views of the add_new_pinless layout, looked up once on the inflated root.
 */
public final class AddNewPinlessBinding {
    private final LinearLayout rootView;
    public final MaterialButton addPinlessButton;
    public final ImageView logoImage;
    public final TextInputEditText addPinlessNumber;
    public final ProgressBar addPinlessSpinner;
    public final CustomTextInputLayout addPinlessNumberLayout;

    private AddNewPinlessBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, and the field then stays null;
        // nothing here checks it.
        this.addPinlessButton = rootView.findViewById(R.id.add_pinless_button);
        this.logoImage = rootView.findViewById(R.id.logo_image);
        this.addPinlessNumber = rootView.findViewById(R.id.add_pinless_number);
        this.addPinlessSpinner = rootView.findViewById(R.id.add_pinless_spinner);
        this.addPinlessNumberLayout = rootView.findViewById(R.id.add_pinless_number_layout);
    }

    /**
     * The same LinearLayout that was passed to bind.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Casts without checking, so a view that is not that layout's LinearLayout root throws
     * ClassCastException here.
     */
    public static AddNewPinlessBinding bind(View view) {
        return new AddNewPinlessBinding((LinearLayout) view);
    }
}
