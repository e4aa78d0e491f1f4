/*
 * Coroutine body that sets the login view model's authentication state to a ("multiple_numbers",
 * info) pair carrying the AuthenticationInfo given at construction. invoke copies the job through
 * create, which keeps the view model and info and ignores its first argument. It then calls
 * invokeSuspend once. That call rethrows a failed result, or else writes the pair and returns Unit
 * with no suspension.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.model.AuthenticationInfo;
import com.melnerio.ui.viewmodels.LoginViewModel;

public final class LoginMultipleNumbersJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthenticationInfo info;
    public final LoginViewModel viewModel;

    public LoginMultipleNumbersJob(LoginViewModel loginViewModel, AuthenticationInfo authenticationInfo, Continuation continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.info = authenticationInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginMultipleNumbersJob(this.viewModel, this.info, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The captured info is posted as it is, so a null info arrives as a null payload under the
        // multiple_numbers tag.
        this.viewModel.getAuthenticationState().setValue(new kotlin.Pair("multiple_numbers", this.info));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoginMultipleNumbersJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
