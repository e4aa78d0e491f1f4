/*
 * Stores a random number from 0 to 10 in billingState, then sets menuState to 1 on a
 * MainActivityViewModel. Both writes happen in one synchronous run of invokeSuspend, so active
 * observers of billingState are notified before menuState changes.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.MainActivityViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.random.Random;
import kotlin.random.RandomKt;
import kotlin.ranges.IntRange;
import kotlin.ResultKt;

public final class MainRandomThenOneCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(result);
        MainActivityViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<Object> md = viewModel.getBillingState();
        IntRange range = new IntRange(0, 10);
        // Each run draws independently from Random.Default, for example 7 one time and 0 the next,
        // with both bounds inclusive.
        int value = RandomKt.nextInt(Random.Default, range);
        md.setValue(value);
        // Written after billingState; the constant 1 does not depend on the random value.
        viewModel.getMenuState().setValue(1);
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
