/*
 * Coroutine body that shows a long Toast with the offline country list error text from the app's
 * string resources, using the Context captured at construction. invoke copies the job through
 * create, which keeps only the context, and runs invokeSuspend once, returning Unit without
 * suspending.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import android.content.Context;
import android.widget.Toast;

import com.melnerio.R;

public final class ShowToastJob extends SuspendLambda implements Function2 {
    public final Context context;

    public ShowToastJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowToastJob(this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The string is looked up at run time, so it follows the context's current locale and
        // resources.
        Context context = this.context;
        // Toast.makeText needs a thread with a Looper, normally
        // the main thread.
        Toast.makeText(context, context.getString(R.string.offline_country_list_error), Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowToastJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
