/*
 * A coroutine body with two parameters that, when run, passes Boolean.FALSE to the view model's
 * loading field through its j method and returns Unit. invoke builds a fresh copy through create,
 * then runs invokeSuspend on that copy with Unit as the resumed value. There is no suspension
 * point, so each run finishes in one call.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

/**
 * Passes Boolean.FALSE to loading, the same as PinlessSetFalseJob.
 */
public final class PinlessResetJob extends SuspendLambda implements Function2 {
    public final AddNewPinlessViewModel viewModel;

    public PinlessResetJob(AddNewPinlessViewModel addNewPinlessViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PinlessResetJob(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure passed in as the result is rethrown here, before loading is touched.
        ResultKt.throwOnFailure(obj);
        // The argument to create is ignored, so every copy has the same effect.
        this.viewModel.loading.j(Boolean.FALSE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Casting a non-null first argument that is not a CoroutineScope throws ClassCastException
        // before any work is done.
        return ((PinlessResetJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
