package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

/**
 * Passes a number string captured at construction to the view model's numberValue field.
 */
public final class AddPinlessValueJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String message;
    public final AddNewPinlessViewModel viewModel;

    public AddPinlessValueJob(AddNewPinlessViewModel addNewPinlessViewModel, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = addNewPinlessViewModel;
        this.message = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddPinlessValueJob(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A null message is passed through as is. The obj given to create is never used.
        this.viewModel.numberValue.setValue(this.message);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AddPinlessValueJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
