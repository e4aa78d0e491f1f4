/*
 * Wraps an inflated send_otp view and collects its description text, SMS button and spinner by id
 * once. bind casts the given view to LinearLayout, so it must be that layout's root. The private
 * constructor leaves bind as the only entry.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.melnerio.R;

/**
 * Views of the send_otp layout, looked up once on the inflated root.
 */
public final class SendOtpBinding {
    private final LinearLayout rootView;
    public final TextView sendOtpDesc;
    public final Button sendOtpSmsBtn;
    public final ProgressBar sendOtpSmsSpinner;

    private SendOtpBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // An id missing from the layout leaves its field null; nothing here checks it.
        this.sendOtpDesc = rootView.findViewById(R.id.send_otp_desc);
        this.sendOtpSmsBtn = rootView.findViewById(R.id.send_otp_sms_btn);
        this.sendOtpSmsSpinner = rootView.findViewById(R.id.send_otp_sms_spinner);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SendOtpBinding bind(View view) {
        return new SendOtpBinding((LinearLayout) view);
    }
}
