/*
 * Coroutine body that passes the list captured at construction to j on the offline-calling view
 * model's countries field. invoke copies the job through create, which reuses the view model and
 * the same list reference and ignores its first argument. It then runs invokeSuspend once, which
 * rethrows a failed result or makes the call and returns Unit.
 */
package app.viewmodel.tasks;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.melnerio.ui.viewmodels.OfflineCallingViewModel;

import java.util.ArrayList;

public final class SetOfflineCountriesJob extends SuspendLambda implements Function2 {
    public final ArrayList countries;
    public final OfflineCallingViewModel viewModel;

    public SetOfflineCountriesJob(OfflineCallingViewModel offlineCallingViewModel, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.viewModel = offlineCallingViewModel;
        this.countries = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each copy shares the same list reference, so every run passes the identical list object.
        return new SetOfflineCountriesJob(this.viewModel, this.countries, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.viewModel.countries.j(this.countries);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SetOfflineCountriesJob) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
