/*
 * Coroutine body that sets the login view model's authentication state to ("auth_failed", null),
 * with no payload captured. invoke makes a copy through create, which keeps only the view model,
 * and runs invokeSuspend once, returning Unit.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.ui.viewmodels.LoginViewModel;

public final class LoginAuthFailedJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginViewModel viewModel;

    public LoginAuthFailedJob(LoginViewModel loginViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginAuthFailedJob(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The payload slot is null here, while the other two auth_failed jobs carry an
        // AuthenticationInfo, so observers of this tag must accept a null second element.
        this.viewModel.getAuthenticationState().setValue(new kotlin.Pair("auth_failed", null));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoginAuthFailedJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
