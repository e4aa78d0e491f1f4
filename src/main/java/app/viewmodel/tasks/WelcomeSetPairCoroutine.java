/*
 * Publishes two strings as one Pair to the pairState LiveData of a WelcomeViewModel inside a
 * coroutine. The strings are captured at construction, passed into each new instance by create,
 * and combined only when invokeSuspend runs.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.WelcomeViewModel;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class WelcomeSetPairCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WelcomeViewModel viewModel;
    public final String first;
    /**
     * Either string may be null, and a null goes into the Pair unchanged.
     */
    public final String second;

    public WelcomeSetPairCoroutine(WelcomeViewModel viewModel, String first, String second, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        String f = first;
        String s = second;
        return new WelcomeSetPairCoroutine(viewModel, f, s, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Order is kept: first becomes Pair.first and second becomes Pair.second, for example
        // ("a", "b").
        viewModel.getPairState().setValue(new Pair(first, second));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        WelcomeSetPairCoroutine coroutine = (WelcomeSetPairCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
