/*
 * Carries the locals of CallInfoViewModel.formatNumbersList across suspensions, including an
 * iterator and the current contact number and country code, so the work can continue where it
 * stopped. On resume, invokeSuspend records the result and calls formatNumbersList again with this
 * continuation.
 */
package app.viewmodel.tasks;

import com.melnerio.model.ContactNumberClass;
import com.melnerio.model.CountryCodeClass;
import com.melnerio.ui.viewmodels.CallInfoViewModel;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallInfoContactsContinuation extends ContinuationImpl {
    public final CallInfoViewModel viewModel;
    public CallInfoViewModel savedViewModel;
    public Object numbers;
    public Object result;
    public Object current;
    public Iterator iterator;
    public ContactNumberClass contactNumber;
    public CountryCodeClass countryCode;
    public Object countryCodes;
    public Object contacts;
    public int label;

    public CallInfoContactsContinuation(CallInfoViewModel viewModel, Continuation completion) {
        super(completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumption so the suspend function reuses this continuation.
        label |= Integer.MIN_VALUE;
        return viewModel.formatNumbersList(null, null, this);
    }
}
