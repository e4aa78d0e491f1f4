/*
 * Inflates the login layout with no parent and looks up every child view once, so the login screen
 * uses fields instead of repeated findViewById calls. The private constructor leaves inflate as
 * the only way to build it, and inflate casts the layout's root to ScrollView. The root is kept
 * twice, as rootView behind getRoot and as parentScrollView, and both refer to the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.melnerio.R;
import com.melnerio.tools.CustomTextInputLayout;

/**
 * Views of the login layout, looked up once after inflating it.
 */
public final class LoginBinding {
    private final ScrollView rootView;
    public final MaterialButton appleButton;
    public final ConstraintLayout constraintLoginRoot;
    public final MaterialButton fbButton;
    public final MaterialButton googleButton;
    public final Group header;
    public final Button loginButton;
    public final TextInputEditText loginEmail;
    public final TextView loginForgotPass;
    public final TextInputEditText loginPassword;
    public final CustomTextInputLayout loginPasswordLayout;
    public final ProgressBar loginSpinner;
    public final ImageView logo;
    public final ScrollView parentScrollView;
    public final MaterialButton sandboxBtn;
    public final TextView sendOTP;
    public final ImageView showPass;
    public final TextView storeIdText;

    private LoginBinding(ScrollView rootView) {
        this.rootView = rootView;
        // Each lookup searches the whole tree under the root. An id missing from the layout leaves
        // its field null, with no check here.
        this.appleButton = rootView.findViewById(R.id.apple_button);
        this.constraintLoginRoot = rootView.findViewById(R.id.constraint_login_root);
        this.fbButton = rootView.findViewById(R.id.fb_button);
        this.googleButton = rootView.findViewById(R.id.google_button);
        // A ConstraintLayout Group, so one visibility change applies to all the views it lists.
        this.header = rootView.findViewById(R.id.header);
        this.loginButton = rootView.findViewById(R.id.login_button);
        this.loginEmail = rootView.findViewById(R.id.login_email);
        this.loginForgotPass = rootView.findViewById(R.id.login_forgot_pass);
        this.loginPassword = rootView.findViewById(R.id.login_password);
        this.loginPasswordLayout = rootView.findViewById(R.id.login_password_layout);
        this.loginSpinner = rootView.findViewById(R.id.login_spinner);
        this.logo = rootView.findViewById(R.id.logo);
        // The scroll view is the root itself, so it is not looked up by id.
        this.parentScrollView = rootView;
        this.sandboxBtn = rootView.findViewById(R.id.sandbox_btn);
        this.sendOTP = rootView.findViewById(R.id.send_otp);
        this.showPass = rootView.findViewById(R.id.show_pass);
        this.storeIdText = rootView.findViewById(R.id.store_id_text);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The null parent means the root's layout_ attributes are ignored; the caller attaches
     * getRoot() where it belongs.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        return new LoginBinding((ScrollView) inflater.inflate(R.layout.login, null, false));
    }
}
