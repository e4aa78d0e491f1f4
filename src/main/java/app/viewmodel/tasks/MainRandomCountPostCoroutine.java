/*
 * Posts a random whole number from 0 to 10 into the purchaseState LiveData of a
 * MainActivityViewModel. invoke makes a fresh instance through create, which ignores the scope
 * value, and runs invokeSuspend synchronously, so each launch draws a new number.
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

public final class MainRandomCountPostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(result);
        MainActivityViewModel viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<Object> md = viewModel.getPurchaseState();
        // Uses the same range 0..10 and the same Random.Default as the billingState variants,
        // so purchaseState draws from the same range.
        IntRange range = new IntRange(0, 10);
        // IntRange is inclusive at both ends, so eleven values are possible: nextInt can return 0,
        // 10 or anything between them.
        int value = RandomKt.nextInt(Random.Default, range);
        md.setValue(value);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The cast throws ClassCastException if the first argument is not a CoroutineScope, even
        // though create never reads it.
        MainRandomCountPostCoroutine coroutine = (MainRandomCountPostCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
