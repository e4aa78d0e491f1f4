/*
 * Coroutine body for a SettingsViewModel that carries a boolean. On each run it passes the
 * negation of that boolean to dialPadSoundState's j, then Boolean.FALSE to notificationState's j.
 * create copies both captured fields into a new instance, and invoke runs that copy's
 * invokeSuspend once with Unit.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.SettingsViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Makes the same writes as SettingsToggleFlagCoroutine: the negation of enabled to
 * dialPadSoundState, then FALSE to notificationState.
 */
public final class SettingsToggleFlagAltCoroutine extends SuspendLambda implements Function2 {
    public final SettingsViewModel viewModel;
    /**
     * Fixed at construction, and the value written is always its opposite, so true leads to false
     * being passed.
     */
    public final boolean enabled;

    public SettingsToggleFlagAltCoroutine(SettingsViewModel viewModel, boolean enabled, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SettingsToggleFlagAltCoroutine(viewModel, enabled, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume result before either write happens.
        ResultKt.throwOnFailure(result);
        // When enabled is false this writes true; notificationState is cleared only afterwards.
        viewModel.dialPadSoundState.j(!enabled);
        viewModel.notificationState.j(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SettingsToggleFlagAltCoroutine coroutine = (SettingsToggleFlagAltCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // Completes synchronously; Unit is returned whatever the body returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
