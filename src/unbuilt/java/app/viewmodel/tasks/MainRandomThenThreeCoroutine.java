/*
 * Coroutine body for a MainActivityViewModel. Each run picks a random integer from 0 to 10, stores
 * it in billingState through setValue, then passes 3 to menuState's j. invoke builds a fresh copy
 * with create and runs its invokeSuspend once, so every call repeats both writes.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.MainActivityViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.random.RandomKt;
import kotlin.ResultKt;
import kotlin.random.Random;
import kotlin.ranges.IntRange;

/**
 * Stores a random value in billingState, then sets menuState to 3; MainRandomThenOneCoroutine does
 * the same with 1.
 */
public final class MainRandomThenThreeCoroutine extends SuspendLambda implements Function2 {
    /**
     * Every copy made by create shares this reference, so all copies write to the same view model.
     */
    public final MainActivityViewModel viewModel;

    public MainRandomThenThreeCoroutine(MainActivityViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MainRandomThenThreeCoroutine(viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        MainActivityViewModel viewModel = this.viewModel;
        // billingState is written first, so the new value is already set by the time menuState
        // reads 3.
        androidx.lifecycle.MutableLiveData<Object> md = viewModel.billingState;
        // IntRange is inclusive at both ends, so nextInt below can return any of 11 values, 0 and
        // 10 included.
        IntRange range = new IntRange(0, 10);
        int value = RandomKt.nextInt(Random.Default, range);
        // MutableLiveData.setValue must run on the main thread; the int is boxed to an Integer
        // here.
        md.setValue(value);
        viewModel.menuState.j(new Integer(3));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        MainRandomThenThreeCoroutine coroutine = (MainRandomThenThreeCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so it finishes inside this call and its return value
        // is not needed.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
