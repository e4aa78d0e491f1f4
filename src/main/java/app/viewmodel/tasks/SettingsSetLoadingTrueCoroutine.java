/*
 * Sets the notificationState LiveData of a SettingsViewModel to TRUE when the coroutine runs.
 * SettingsApplyFlagCoroutine and SettingsToggleFlagCoroutine both pass FALSE for the same field,
 * so the order in which these run decides what observers see last.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.SettingsViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SettingsSetLoadingTrueCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsViewModel viewModel;

    public SettingsSetLoadingTrueCoroutine(SettingsViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SettingsSetLoadingTrueCoroutine(viewModel, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // TRUE is written whatever the current value is, so observers are notified again even if
        // it was already TRUE.
        viewModel.getNotificationState().setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SettingsSetLoadingTrueCoroutine coroutine = (SettingsSetLoadingTrueCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
