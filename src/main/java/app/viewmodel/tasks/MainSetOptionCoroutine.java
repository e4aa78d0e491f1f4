/*
 * Copies an int chosen by the caller into the countriesState LiveData of a MainActivityViewModel
 * within a coroutine. invoke rebuilds the lambda through create with the same viewModel and
 * option, then runs its body once and returns Unit.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.MainActivityViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class MainSetOptionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivityViewModel viewModel;
    /**
     * Passed through unchecked, so any int, including a negative one, reaches countriesState as it
     * is.
     */
    public final int option;

    public MainSetOptionCoroutine(MainActivityViewModel viewModel, int option, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.option = option;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MainSetOptionCoroutine(viewModel, option, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The int is autoboxed to Integer before setValue, and like every LiveData.setValue call
        // this must happen on the main thread.
        viewModel.getCountriesState().setValue(option);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        MainSetOptionCoroutine coroutine = (MainSetOptionCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
