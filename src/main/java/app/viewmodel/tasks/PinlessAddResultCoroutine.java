/*
 * Turns the result of adding a pinless number into a (FALSE, message) Pair on the message LiveData
 * of an AddNewPinlessViewModel. Only the flag and the text separate this from
 * PinlessAddSuccessResetCoroutine, which writes TRUE with an empty string.
 */
package app.viewmodel.tasks;

import com.melnerio.model.ResultAddPinlessNumber;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;

import androidx.lifecycle.MutableLiveData;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PinlessAddResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AddNewPinlessViewModel viewModel;
    /**
     * May be null; invokeSuspend falls back to a fixed text in that case.
     */
    public final ResultAddPinlessNumber result;

    public PinlessAddResultCoroutine(AddNewPinlessViewModel viewModel, ResultAddPinlessNumber result, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PinlessAddResultCoroutine(viewModel, result, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        MutableLiveData md = viewModel.message;
        Boolean failed = Boolean.FALSE;
        // The parameter named result shadows this field, which is why the field is read through
        // this.result.
        ResultAddPinlessNumber resultObj = this.result;
        String msg;
        // Falls back to "Error..." when either the result object or its error message is null,
        // while an empty message such as "" passes through unchanged.
        if (resultObj == null || (msg = resultObj.getErrorMessage()) == null) {
            msg = "Error...";
        }
        // Raw Pair with Boolean.FALSE first and the chosen text second, for example (false,
        // "Error...") for a null result.
        md.setValue(new Pair(failed, msg));
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PinlessAddResultCoroutine coroutine = (PinlessAddResultCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
