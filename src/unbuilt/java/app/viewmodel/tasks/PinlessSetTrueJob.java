package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

/**
 * Passes Boolean.TRUE to loading. PinlessSetFalseJob and PinlessResetJob pass FALSE to the same
 * field.
 */
public final class PinlessSetTrueJob extends h_2 implements p_2 {
    public final AddNewPinlessViewModel viewModel;

    public PinlessSetTrueJob(AddNewPinlessViewModel addNewPinlessViewModel, f_2 continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new PinlessSetTrueJob(this.viewModel, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // The argument to d is ignored, so every copy sets the same value.
        this.viewModel.loading.j(Boolean.TRUE);
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PinlessSetTrueJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
