/*
 * Publishes a captured list of countries to the countries LiveData of a
 * CountriesListFragmentViewModel from inside a coroutine. invoke builds a fresh copy through
 * create, then runs invokeSuspend once to completion, so the body never suspends.
 */
package app.viewmodel.tasks;

import com.melnerio.ui.viewmodels.CountriesListFragmentViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class CountriesListPostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CountriesListFragmentViewModel viewModel;
    /**
     * The raw List is stored as given and handed to setValue unchanged, so the field and the
     * LiveData hold the same reference.
     */
    public final List countries;

    public CountriesListPostCoroutine(CountriesListFragmentViewModel viewModel, List countries, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.countries = countries;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new CountriesListPostCoroutine(viewModel, countries, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // LiveData.setValue must run on the main thread, so this coroutine has to be launched on a
        // main-thread dispatcher.
        viewModel.getCountries().setValue(countries);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CountriesListPostCoroutine coroutine = (CountriesListPostCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }
}
