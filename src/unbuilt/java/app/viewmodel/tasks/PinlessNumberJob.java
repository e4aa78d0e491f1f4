package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import androidx.lifecycle.M_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.managers.ManageNumbers;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

/**
 * Checks a captured number with ManageNumbers.checkNumber and passes the outcome to numberCheck.
 */
public final class PinlessNumberJob extends h_2 implements p_2 {
    public final String number;
    public final AddNewPinlessViewModel viewModel;

    public PinlessNumberJob(AddNewPinlessViewModel addNewPinlessViewModel, String str, f_2 continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
        this.number = str;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new PinlessNumberJob(this.viewModel, this.number, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        AddNewPinlessViewModel addNewPinlessViewModel = this.viewModel;
        M_2 numberCheck = addNewPinlessViewModel.numberCheck;
        // The check runs inside f on whatever thread runs f. A null number goes to checkNumber
        // unchanged.
        numberCheck.j(ManageNumbers.checkNumber(this.number));
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PinlessNumberJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
