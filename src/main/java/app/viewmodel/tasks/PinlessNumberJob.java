/*
 * Coroutine body that runs ManageNumbers.checkNumber on the number string captured at construction
 * and posts the result to the pinless view model's numberCheck field. invoke copies the job
 * through create, which reuses the view model and number and ignores its first argument. It then
 * calls invokeSuspend once. That call rethrows a failed result, or else runs the check, posts the
 * outcome and returns Unit without suspending.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import androidx.lifecycle.MutableLiveData;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.managers.ManageNumbers;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

public final class PinlessNumberJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String number;
    public final AddNewPinlessViewModel viewModel;

    public PinlessNumberJob(AddNewPinlessViewModel addNewPinlessViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
        this.number = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PinlessNumberJob(this.viewModel, this.number, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AddNewPinlessViewModel addNewPinlessViewModel = this.viewModel;
        MutableLiveData numberCheck = addNewPinlessViewModel.numberCheck;
        // The check runs inside the coroutine body, on the thread of the scope that launched it,
        // and its return value is posted to numberCheck unchanged.
        numberCheck.setValue(ManageNumbers.checkNumber(this.number));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PinlessNumberJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
