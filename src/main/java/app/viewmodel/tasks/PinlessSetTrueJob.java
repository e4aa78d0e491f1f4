/*
 * Coroutine body that sets the pinless view model's loading flag to true, the opposite of
 * PinlessSetFalseJob. invoke copies the job through create, which keeps only the view model, then
 * runs invokeSuspend once; the body rethrows a failed result or sets the flag and returns Unit.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

public final class PinlessSetTrueJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddNewPinlessViewModel viewModel;

    public PinlessSetTrueJob(AddNewPinlessViewModel addNewPinlessViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PinlessSetTrueJob(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result is rethrown here, so loading stays unchanged in that case.
        ResultKt.throwOnFailure(obj);
        // The argument to create is ignored, so every copy sets the same value.
        this.viewModel.loading.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PinlessSetTrueJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
