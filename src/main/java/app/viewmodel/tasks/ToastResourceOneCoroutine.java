/*
 * Shows a long Android toast whose text is the string resource given at construction, as the body
 * of a coroutine. invoke rebuilds the lambda with the same context and resource id through create
 * and runs invokeSuspend at once, returning Unit after show() queues the toast.
 */
package app.viewmodel.tasks;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ToastResourceOneCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    /**
     * Must name a string resource; otherwise getString throws Resources.NotFoundException before
     * any toast is made.
     */
    public final int resId;

    public ToastResourceOneCoroutine(Context context, int resId, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.resId = resId;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToastResourceOneCoroutine(context, resId, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        int resId = this.resId;
        Context context = this.context;
        // Toast needs a thread with a Looper, normally the main
        // thread, so this body must run there.
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ToastResourceOneCoroutine coroutine = (ToastResourceOneCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
