/*
 * Coroutine body that passes 2 to menuState's j on a MainActivityViewModel. invoke makes a fresh
 * copy through create and runs invokeSuspend on it straight away, returning Unit.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.MainActivityViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Sets menuState to 2 and nothing else; unlike the MainRandom variants it leaves billingState
 * untouched.
 */
public final class MainSetStateTwoCoroutine extends SuspendLambda implements Function2 {
    public final MainActivityViewModel viewModel;

    public MainSetStateTwoCoroutine(MainActivityViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; the copy keeps the same view model and takes the new
        // completion.
        return new MainSetStateTwoCoroutine(viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, so in that case nothing is passed to menuState.
        ResultKt.throwOnFailure(result);
        viewModel.menuState.j(new Integer(2));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        MainSetStateTwoCoroutine coroutine = (MainSetStateTwoCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so it completes within this call.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
