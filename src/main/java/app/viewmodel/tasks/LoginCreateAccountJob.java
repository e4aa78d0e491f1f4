/*
 * Coroutine body that posts a ("create_new_account", info) pair to the login view model's
 * authentication state, where info is the SocialAccountInfo captured at construction. invoke
 * builds a copy through create, which reuses both stored values and ignores its first argument,
 * then runs invokeSuspend once. The body rethrows a failed result, writes the pair and returns
 * Unit without suspending.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.model.SocialAccountInfo;
import com.melnerio.ui.viewmodels.LoginViewModel;

public final class LoginCreateAccountJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SocialAccountInfo info;
    public final LoginViewModel viewModel;

    public LoginCreateAccountJob(LoginViewModel loginViewModel, SocialAccountInfo socialAccountInfo, Continuation continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.info = socialAccountInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginCreateAccountJob(this.viewModel, this.info, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Unlike the other login jobs, this payload is a SocialAccountInfo rather than an
        // AuthenticationInfo, so observers must check the tag before casting the second element.
        this.viewModel.getAuthenticationState().setValue(new kotlin.Pair("create_new_account", this.info));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoginCreateAccountJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
