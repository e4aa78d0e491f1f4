/*
 * Shows a long toast whose text comes from one string resource id written into the code rather
 * than passed in. As in the ToastResource coroutines, invoke builds a copy through create and runs
 * the body once, so each launch shows one toast.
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

public final class ShowFixedToastCoroutine extends SuspendLambda implements Function2 {
    /**
     * Used both to resolve the fixed id and as the context the toast is built with.
     */
    public final Context context;

    public ShowFixedToastCoroutine(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowFixedToastCoroutine(context, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        // Long toast. It needs a Looper thread and a context that can resolve this
        // id.
        Toast.makeText(context, context.getString(2131820844), Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowFixedToastCoroutine coroutine = (ShowFixedToastCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
