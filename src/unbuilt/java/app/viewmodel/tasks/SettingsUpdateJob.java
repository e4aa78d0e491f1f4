package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.ui.viewmodels.SettingsViewModel;

/**
 * Passes a flag captured at construction to settingEnabled.
 */
public final class SettingsUpdateJob extends h_2 implements p_2 {
    public final boolean enabled;
    public final SettingsViewModel viewModel;

    public SettingsUpdateJob(SettingsViewModel settingsViewModel, boolean enabled, f_2 continuation) {
        super(2, continuation);
        this.viewModel = settingsViewModel;
        this.enabled = enabled;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new SettingsUpdateJob(this.viewModel, this.enabled, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        // Boolean.valueOf returns the shared TRUE or FALSE instance, so no new object is made per
        // run.
        this.viewModel.settingEnabled.j(Boolean.valueOf(this.enabled));
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SettingsUpdateJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
