/*
 * Saves the state of CallInfoViewModel.addOwnNumber between suspensions: the view model, call log,
 * context, resume result and label. invokeSuspend stores the incoming result and calls
 * addOwnNumber again with nulls and this continuation.
 */
package app.viewmodel.tasks;

import android.content.Context;

import com.melnerio.model.CallLog;
import com.melnerio.ui.viewmodels.CallInfoViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallInfoLogContinuation extends ContinuationImpl {
    public final CallInfoViewModel viewModel;
    public CallInfoViewModel savedViewModel;
    public CallLog callLog;
    /**
     * A Context held here stays referenced until the suspend call completes.
     */
    public Context context;
    public Object result;
    public int label;

    public CallInfoLogContinuation(CallInfoViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption so the suspend function reuses this continuation.
        label |= Integer.MIN_VALUE;
        return CallInfoViewModel.addOwnNumber(viewModel, null, null, this);
    }
}
