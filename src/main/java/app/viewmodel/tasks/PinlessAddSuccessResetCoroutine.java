/*
 * Writes the Pair (TRUE, empty string) into the message LiveData of an AddNewPinlessViewModel when
 * the coroutine runs. It sits beside PinlessResetCoroutine, which writes FALSE with the same empty
 * text, and PinlessAddResultCoroutine, which writes FALSE with a message.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PinlessAddSuccessResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddNewPinlessViewModel viewModel;

    public PinlessAddSuccessResetCoroutine(AddNewPinlessViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PinlessAddSuccessResetCoroutine(viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A new Pair is built on every run, and LiveData notifies observers even when the new
        // value equals the old one; setValue must run on the main thread.
        viewModel.message.setValue(new Pair(Boolean.TRUE, ""));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PinlessAddSuccessResetCoroutine coroutine = (PinlessAddSuccessResetCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
