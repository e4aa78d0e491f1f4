/*
 * Resets the message LiveData of an AddNewPinlessViewModel to (FALSE, empty string) inside a
 * coroutine. invoke builds a copy with create and runs invokeSuspend at once, so the reset takes
 * effect before invoke returns.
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

public final class PinlessResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddNewPinlessViewModel viewModel;

    public PinlessResetCoroutine(AddNewPinlessViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PinlessResetCoroutine(viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Differs from PinlessAddSuccessResetCoroutine only in the flag: FALSE here against TRUE
        // there, both with an empty message.
        viewModel.message.setValue(new Pair(Boolean.FALSE, ""));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PinlessResetCoroutine coroutine = (PinlessResetCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
