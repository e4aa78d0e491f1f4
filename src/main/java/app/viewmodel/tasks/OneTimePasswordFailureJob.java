/*
 * Coroutine body that reports a failed one-time-password request to the view model's
 * one-time-password state as a (false, message) pair. The message comes from the
 * ResultGenerateOneTimePassword captured at construction. invoke copies the job through create,
 * which keeps the view model and result and ignores its first argument. It then runs invokeSuspend
 * once, returning Unit without suspending.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.model.ResultGenerateOneTimePassword;
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel;

public final class OneTimePasswordFailureJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResultGenerateOneTimePassword password;
    public final SendOneTimePasswordViewModel viewModel;

    public OneTimePasswordFailureJob(SendOneTimePasswordViewModel sendOneTimePasswordViewModel, ResultGenerateOneTimePassword resultGenerateOneTimePassword, Continuation continuation) {
        super(2, continuation);
        this.viewModel = sendOneTimePasswordViewModel;
        this.password = resultGenerateOneTimePassword;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OneTimePasswordFailureJob(this.viewModel, this.password, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // getMessage is called when the body runs, not at construction, and a null password throws
        // NullPointerException at this point before anything is posted; a null message is posted
        // as is.
        this.viewModel.getOneTimePasswordState().setValue(new kotlin.Pair(Boolean.FALSE, this.password.getMessage()));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((OneTimePasswordFailureJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
