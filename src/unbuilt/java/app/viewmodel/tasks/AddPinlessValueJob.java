package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

/**
 * Passes a message string captured at construction to the view model's message field.
 */
public final class AddPinlessValueJob extends h_2 implements p_2 {
    public final String message;
    public final AddNewPinlessViewModel viewModel;

    public AddPinlessValueJob(AddNewPinlessViewModel addNewPinlessViewModel, String str, f_2 continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
        this.message = str;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new AddPinlessValueJob(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // A null message is passed through as is. The obj given to d is never used.
        this.viewModel.message.j(this.message);
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AddPinlessValueJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
