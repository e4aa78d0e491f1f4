/*
 * Coroutine body that writes the boolean captured at construction into the settings view model's
 * enabled setting. invoke copies the job through create, which keeps the view model and flag and
 * ignores its first argument. It then runs invokeSuspend once, which returns Unit without
 * suspending.
 */
package app.viewmodel.tasks;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.melnerio.ui.viewmodels.SettingsViewModel;

public final class SettingsUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final SettingsViewModel viewModel;

    public SettingsUpdateJob(SettingsViewModel settingsViewModel, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.viewModel = settingsViewModel;
        this.enabled = enabled;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SettingsUpdateJob(this.viewModel, this.enabled, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The primitive is boxed with Boolean.valueOf, so true and false always map to the shared
        // Boolean.TRUE and Boolean.FALSE objects.
        this.viewModel.getSettingEnabled().setValue(Boolean.valueOf(this.enabled));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SettingsUpdateJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
