package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import o8.k_2;
import s8.f_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.ui.viewmodels.OfflineCallingViewModel;

import java.util.ArrayList;

/**
 * Passes a country list captured at construction to the view model's countries field. This class
 * keeps the list reference as given and never copies it.
 */
public final class SetOfflineCountriesJob extends h_2 implements p_2 {
    public final ArrayList countries;
    public final OfflineCallingViewModel viewModel;

    public SetOfflineCountriesJob(OfflineCallingViewModel offlineCallingViewModel, ArrayList arrayList, f_2 continuation) {
        super(2, continuation);
        this.viewModel = offlineCallingViewModel;
        this.countries = arrayList;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        // obj is ignored. Each new instance reuses the same view model and list reference.
        return new SetOfflineCountriesJob(this.viewModel, this.countries, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        this.viewModel.countries.j(this.countries);
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SetOfflineCountriesJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
