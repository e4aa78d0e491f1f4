package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

/**
 * Passes Boolean.FALSE to loading, the same as PinlessSetFalseJob.
 */
public final class PinlessResetJob extends h_2 implements p_2 {
    public final AddNewPinlessViewModel viewModel;

    public PinlessResetJob(AddNewPinlessViewModel addNewPinlessViewModel, f_2 continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new PinlessResetJob(this.viewModel, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // The argument to d is ignored, so every copy has the same effect.
        this.viewModel.loading.j(Boolean.FALSE);
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PinlessResetJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
