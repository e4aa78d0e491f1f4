/*
 * A coroutine body with two parameters that shows a long toast with the offline country list error
 * string, taken from the captured context's resources. invoke creates a fresh copy holding the
 * same context through create and runs its invokeSuspend with Unit. There is no suspension point,
 * so the whole body completes in one call.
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

/**
 * Same behaviour as ShowToastJob: both show the offline country list error string.
 */
public final class ShowToastAltJob extends SuspendLambda implements Function2 {
    public final Context context;

    public ShowToastAltJob(Context context, Continuation continuation) {
        // Arity 2 matches Function2, whose two arguments are the scope and the continuation.
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowToastAltJob(this.context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in as the result is rethrown, so no toast appears in that case.
        ResultKt.throwOnFailure(obj);
        // The same context supplies both the string lookup and the toast.
        Context context = this.context;
        // The call needs a thread with a Looper.
        Toast.makeText(context, context.getString(R.string.offline_country_list_error), Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowToastAltJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
