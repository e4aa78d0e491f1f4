/*
 * Passes the negation of a captured boolean to the dialPadSoundState of a SettingsViewModel, then
 * passes FALSE for notificationState. Apart from the negation it matches
 * SettingsApplyFlagCoroutine, so callers choose between the two by whether the flag should be
 * inverted.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.SettingsViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SettingsToggleFlagCoroutine extends SuspendLambda implements Function2 {
    public final SettingsViewModel viewModel;
    public final boolean enabled;

    public SettingsToggleFlagCoroutine(SettingsViewModel viewModel, boolean enabled, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SettingsToggleFlagCoroutine(viewModel, enabled, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Inverted: enabled true sends false and enabled false sends true, while the field itself
        // never changes.
        viewModel.dialPadSoundState.j(!enabled);
        // The same FALSE as in the apply variant, sent second so the dial-pad call always comes
        // first.
        viewModel.notificationState.j(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SettingsToggleFlagCoroutine coroutine = (SettingsToggleFlagCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
