package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import android.content.Context;
import android.widget.Toast;

import com.melnerio.R;

/**
 * Shows the offline country list error as a toast. The context is the only captured state.
 */
public final class ShowToastJob extends h_2 implements p_2 {
    public final Context context;

    public ShowToastJob(Context context, f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new ShowToastJob(this.context, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        Context context = this.context;
        // Duration 1 is Toast.LENGTH_LONG. Toast.makeText needs a thread with a Looper, normally
        // the main thread.
        Toast.makeText(context, context.getString(R.string.offline_country_list_error), 1).show();
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowToastJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
