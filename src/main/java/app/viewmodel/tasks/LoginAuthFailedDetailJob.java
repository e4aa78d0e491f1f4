/*
 * Coroutine body that posts an ("auth_failed", info) pair to the login view model's authentication
 * state, using the AuthenticationInfo captured at construction. invoke first builds a fresh copy
 * through create, which reuses the stored view model and info and ignores its first argument. It
 * then runs invokeSuspend once. The body has no suspension point, so it finishes in that single
 * call and returns Unit.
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

public final class LoginAuthFailedDetailJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AuthenticationInfo info;
    public final LoginViewModel viewModel;

    public LoginAuthFailedDetailJob(LoginViewModel loginViewModel, AuthenticationInfo authenticationInfo, Continuation continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.info = authenticationInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginAuthFailedDetailJob(this.viewModel, this.info, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The second element is the captured info as given, so a null info reaches observers as a
        // null payload under this tag.
        this.viewModel.getAuthenticationState().setValue(new kotlin.Pair("auth_failed", this.info));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoginAuthFailedDetailJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
