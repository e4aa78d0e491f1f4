/*
 * Coroutine body that logs an error through the speed-dial view model's logger, using the view
 * model's context and a message built from the source string captured at construction. invoke
 * copies the job through create, which keeps both stored values and ignores its first argument. It
 * then runs invokeSuspend once, returning Unit without suspending.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.ui.viewmodels.SpeedDialViewModel;

public final class SpeedDialErrorLogJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String source;
    public final SpeedDialViewModel viewModel;

    public SpeedDialErrorLogJob(SpeedDialViewModel speedDialViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = speedDialViewModel;
        this.source = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SpeedDialErrorLogJob(this.viewModel, this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        SpeedDialViewModel speedDialViewModel = this.viewModel;
        // source names the method; the message text is always the same literal.
        speedDialViewModel.logger.logError(speedDialViewModel.context, this.source + ": Response is null for setSpeedDial method!");
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SpeedDialErrorLogJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
