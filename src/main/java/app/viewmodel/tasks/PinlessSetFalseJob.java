/*
 * Coroutine body that sets the pinless view model's loading flag to false. invoke copies the job
 * through create, which keeps only the view model, and runs invokeSuspend once, returning Unit.
 * PinlessSetTrueJob is its counterpart that raises the same flag.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

public final class PinlessSetFalseJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddNewPinlessViewModel viewModel;

    public PinlessSetFalseJob(AddNewPinlessViewModel addNewPinlessViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PinlessSetFalseJob(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Boolean.FALSE is the boxed constant, so each run posts the same object to loading.
        this.viewModel.loading.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PinlessSetFalseJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
