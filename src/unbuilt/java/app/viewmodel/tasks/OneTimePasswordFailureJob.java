package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import o8.k_2;
import s8.f_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.model.ResultGenerateOneTimePassword;
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel;

/**
 * Passes a failure pair to passwordResult: FALSE with the captured result's message.
 */
public final class OneTimePasswordFailureJob extends h_2 implements p_2 {
    public final ResultGenerateOneTimePassword password;
    public final SendOneTimePasswordViewModel viewModel;

    public OneTimePasswordFailureJob(SendOneTimePasswordViewModel sendOneTimePasswordViewModel, ResultGenerateOneTimePassword resultGenerateOneTimePassword, f_2 continuation) {
        super(2, continuation);
        this.viewModel = sendOneTimePasswordViewModel;
        this.password = resultGenerateOneTimePassword;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new OneTimePasswordFailureJob(this.viewModel, this.password, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // A null password throws NullPointerException here, so one must be supplied at
        // construction.
        this.viewModel.passwordResult.j(new o8.f_2(Boolean.FALSE, this.password.getMessage()));
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((OneTimePasswordFailureJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
