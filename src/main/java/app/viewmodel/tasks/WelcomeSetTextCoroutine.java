/*
 * Writes a Pair of the given text and null to the pairState LiveData of a WelcomeViewModel. It
 * uses the same LiveData as WelcomeSetPairCoroutine but leaves the second slot null where that
 * class fills it.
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

public final class WelcomeSetTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WelcomeViewModel viewModel;
    public final String text;

    public WelcomeSetTextCoroutine(WelcomeViewModel viewModel, String text, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new WelcomeSetTextCoroutine(viewModel, text, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // A null text gives the Pair (null, null), and the whole previous Pair is replaced, not
        // only its first element.
        viewModel.getPairState().setValue(new Pair(text, null));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        WelcomeSetTextCoroutine coroutine = (WelcomeSetTextCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
