package app.viewmodel.tasks;

import A8.p_2;
import K8.x_2;
import s8.f_2;
import o8.k_2;
import u2.e_2;
import u8.h_2;
import com.melnerio.ui.viewmodels.SpeedDialViewModel;

/**
 * Logs a fixed error message through the view model's logger, using its context.
 */
public final class SpeedDialErrorLogJob extends h_2 implements p_2 {
    public final String source;
    public final SpeedDialViewModel viewModel;

    public SpeedDialErrorLogJob(SpeedDialViewModel speedDialViewModel, String str, f_2 continuation) {
        super(2, continuation);
        this.viewModel = speedDialViewModel;
        this.source = str;
    }

    @Override
    public final f_2 d(Object obj, f_2 continuation) {
        return new SpeedDialErrorLogJob(this.viewModel, this.source, continuation);
    }

    @Override
    public final Object f(Object obj) {
        e_2.z(obj);
        SpeedDialViewModel speedDialViewModel = this.viewModel;
        // source is passed through unchanged, null included. The message text is always the same
        // literal.
        speedDialViewModel.logger.logError(speedDialViewModel.context, this.source, "Response is null for setSpeedDial method!");
        return k_2.a;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SpeedDialErrorLogJob) d((x_2) obj, (f_2) continuation)).f(k_2.a);
    }
}
