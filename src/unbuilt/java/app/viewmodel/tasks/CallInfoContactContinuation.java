/*
 * Holds the state of the suspend function CallInfoViewModel.setNameOnCallLog across a suspension:
 * the view model, call log, contact, last result and resume label. When resumed, invokeSuspend
 * stores the result and re-enters that function with this object.
 */
package app.viewmodel.tasks;

import com.melnerio.model.CallLog;
import com.melnerio.model.ContactClass;
import com.melnerio.ui.viewmodels.CallInfoViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallInfoContactContinuation extends ContinuationImpl {
    public final CallInfoViewModel viewModel;
    public CallInfoViewModel savedViewModel;
    public CallLog callLog;
    public ContactClass contact;
    public Object result;
    public int label;

    public CallInfoContactContinuation(CallInfoViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before re-entry so the value it was resumed with is available through this
        // continuation.
        this.result = result;
        // Sign bit marks a resumption so the suspend function reuses this continuation.
        label |= Integer.MIN_VALUE;
        return CallInfoViewModel.setNameOnCallLog(viewModel, null, this);
    }
}
