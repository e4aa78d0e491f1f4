/*
 * Sets the menuState LiveData of a MainActivityViewModel to the fixed value 2 when the coroutine
 * runs. Unlike MainRandomThenOneCoroutine it changes no other state, so billingState keeps
 * whatever it held.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.MainActivityViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class MainSetStateTwoOnlyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivityViewModel viewModel;

    public MainSetStateTwoOnlyCoroutine(MainActivityViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MainSetStateTwoOnlyCoroutine(viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Active observers receive 2 during this call, before invokeSuspend returns.
        viewModel.getMenuState().setValue(2);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // create is called only to get a copy bound to the new completion; the scope argument is
        // cast but never stored.
        MainSetStateTwoOnlyCoroutine coroutine = (MainSetStateTwoOnlyCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
