package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import o8.k_2;
import s8.f_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.ui.viewmodels.LoginViewModel;

/**
 * Passes the "auth_failed" tag with null to loginResult. No account info goes with it.
 */
public final class LoginAuthFailedJob extends h_2 implements p_2 {
    public final LoginViewModel viewModel;

    public LoginAuthFailedJob(LoginViewModel loginViewModel, f_2 continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new LoginAuthFailedJob(this.viewModel, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // The tag matches LoginAuthFailedInfoJob and LoginAuthFailedDetailJob, which attach info
        // in the second slot.
        this.viewModel.loginResult.j(new o8.f_2("auth_failed", null));
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoginAuthFailedJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
