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
 * Writes a random value to purchaseState only; unlike the MainRandomThen variants it sets neither
 * billingState nor menuState.
 */
public final class MainRandomCountPostCoroutine extends SuspendLambda implements Function2 {
    public final MainActivityViewModel viewModel;

    public MainRandomCountPostCoroutine(MainActivityViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MainRandomCountPostCoroutine(viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultHandler.throwOnFailure(result);
        MainActivityViewModel viewModel = this.viewModel;
        androidx.lifecycle.M_2 md = viewModel.purchaseState;
        // Uses the same arguments 0, 10 and 1 and the same D8.e_2.q as the billingState variants,
        // so purchaseState draws from the same range.
        F8.f_2 range = new F8.f_2(0, 10, 1);
        int value = RandomLengthGenerator.nextInt(D8.e_2.q, range);
        md.j(new Integer(value));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        MainRandomCountPostCoroutine coroutine = (MainRandomCountPostCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
