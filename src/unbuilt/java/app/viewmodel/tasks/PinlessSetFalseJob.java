package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

/**
 * Passes Boolean.FALSE to loading. PinlessResetJob does exactly the same.
 */
public final class PinlessSetFalseJob extends h_2 implements p_2 {
    public final AddNewPinlessViewModel viewModel;

    public PinlessSetFalseJob(AddNewPinlessViewModel addNewPinlessViewModel, f_2 continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new PinlessSetFalseJob(this.viewModel, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // Pairs with PinlessSetTrueJob, which passes TRUE to the same field.
        this.viewModel.loading.j(Boolean.FALSE);
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PinlessSetFalseJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
