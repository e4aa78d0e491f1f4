package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import o8.k_2;
import s8.f_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.model.AuthenticationInfo;
import com.melnerio.ui.viewmodels.LoginViewModel;

/**
 * Passes the "no_pin" tag with the captured authentication info to loginResult.
 */
public final class LoginNoPinJob extends h_2 implements p_2 {
    public final AuthenticationInfo info;
    public final LoginViewModel viewModel;

    public LoginNoPinJob(LoginViewModel loginViewModel, AuthenticationInfo authenticationInfo, f_2 continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.info = authenticationInfo;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new LoginNoPinJob(this.viewModel, this.info, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // Null info is passed through unchanged in the second slot.
        this.viewModel.loginResult.j(new o8.f_2("no_pin", this.info));
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoginNoPinJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
