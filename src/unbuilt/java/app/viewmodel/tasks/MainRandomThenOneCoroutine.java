package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.MainActivityViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import numbers.RandomLengthGenerator;
import support.ResultHandler;

/**
 * Stores a random value in billingState, then sets menuState to 1; it differs from
 * MainRandomThenThreeCoroutine only in that last number.
 */
public final class MainRandomThenOneCoroutine extends SuspendLambda implements Function2 {
    public final MainActivityViewModel viewModel;

    public MainRandomThenOneCoroutine(MainActivityViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MainRandomThenOneCoroutine(viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultHandler.throwOnFailure(result);
        MainActivityViewModel viewModel = this.viewModel;
        androidx.lifecycle.M_2 md = viewModel.billingState;
        F8.f_2 range = new F8.f_2(0, 10, 1);
        int value = RandomLengthGenerator.nextInt(D8.e_2.q, range);
        // billingState is written first, so the new value is already set when menuState changes.
        md.j(new Integer(value));
        viewModel.menuState.j(new Integer(1));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        MainRandomThenOneCoroutine coroutine = (MainRandomThenOneCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
