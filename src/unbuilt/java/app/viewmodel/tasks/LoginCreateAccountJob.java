package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import o8.k_2;
import s8.f_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.model.SocialAccountInfo;
import com.melnerio.ui.viewmodels.LoginViewModel;

/**
 * Passes the "create_new_account" tag with the captured social account info to loginResult.
 */
public final class LoginCreateAccountJob extends h_2 implements p_2 {
    public final SocialAccountInfo info;
    public final LoginViewModel viewModel;

    public LoginCreateAccountJob(LoginViewModel loginViewModel, SocialAccountInfo socialAccountInfo, f_2 continuation) {
        super(2, continuation);
        this.viewModel = loginViewModel;
        this.info = socialAccountInfo;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new LoginCreateAccountJob(this.viewModel, this.info, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // Null info is passed through as the second slot unchanged.
        this.viewModel.loginResult.j(new o8.f_2("create_new_account", this.info));
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((LoginCreateAccountJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
