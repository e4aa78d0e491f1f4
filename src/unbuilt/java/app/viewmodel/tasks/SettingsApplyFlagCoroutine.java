/*
 * Applies a boolean to the dialPadSoundState of a SettingsViewModel, then handles
 * notificationState with FALSE, all in one coroutine body. It differs from
 * SettingsToggleFlagCoroutine only in passing enabled as given instead of its negation.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.SettingsViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SettingsApplyFlagCoroutine extends SuspendLambda implements Function2 {
    public final SettingsViewModel viewModel;
    public final boolean enabled;

    public SettingsApplyFlagCoroutine(SettingsViewModel viewModel, boolean enabled, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SettingsApplyFlagCoroutine(viewModel, enabled, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // enabled is autoboxed to Boolean before it is passed to j, for example true becomes
        // Boolean.TRUE.
        viewModel.dialPadSoundState.j(enabled);
        // Passed FALSE after the dial-pad call, the opposite of the TRUE that
        // SettingsSetLoadingTrueCoroutine writes to notificationState.
        viewModel.notificationState.j(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SettingsApplyFlagCoroutine coroutine = (SettingsApplyFlagCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
