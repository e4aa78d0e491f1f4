/*
 * Acts as the activity-level component, holding the app module and retained component it is given
 * and handing them on to the objects it builds. Fragment components built here get the app module
 * and this object as parent. View model components get the app module and the retained component.
 * The view model factory also receives a fixed set of view model class names and the caller's
 * delegate factory.
 */
package app.di;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;
import java.util.Map;

/**
 * Keeps the app module and the retained component. self always refers to this same instance.
 */
public final class AppComponentImpl implements
		ActivityComponent,
		FragmentComponentManager.FragmentComponentBuilderEntryPoint,
		GeneratedComponent
{
	/**
	 * Passed unchanged to every fragment subcomponent and view model component created here.
	 */
	public final AppComponent appModule;
	public final ActivityRetainedComponentImpl retainedComponent;

	/**
	 * Inside the anonymous builder below, `this` names the builder, so build uses this field to
	 * pass the outer component as the parent.
	 */
	public final AppComponentImpl self;

	public AppComponentImpl(
			AppComponent appModule,
			ActivityRetainedComponentImpl retainedComponent

	)
	{
		// Assigned before the other fields, so the object can refer to itself from any nested
		// class created later.
		this.self = this;
		this.appModule = appModule;
		this.retainedComponent = retainedComponent;
	}

	@Override
	public FragmentComponentBuilder fragmentComponentBuilder()
	{
		// A new builder is returned on each call, and builders share nothing except the outer
		// component's fields.
		return new FragmentComponentBuilder()
		{
			@Override
			public FragmentComponentBuilder fragment(Fragment fragment)
			{
				// The fragment is not stored, and the builder returns itself so calls can chain.
				// build therefore yields the same kind of component whatever fragment was given.
				return this;
			}

			@Override
			public FragmentComponent build()
			{
				// Each build makes a new SubComponentImpl, and none is cached or reused.
				return new SubComponentImpl(appModule, self);
			}
		};
	}

	/**
	 * Builds a HiltViewModelFactory from a map of view model class names, each mapped to TRUE, plus
	 * a ViewModelComponentImpl builder over the module and the provider.
	 */
	public final HiltViewModelFactory hiltViewModelFactory(ViewModelProvider.Factory delegate)
	{
		// Sized for the 25 entries put below, so adding a view model class means adding one more
		// put.
		MapBuilder<String, Boolean> mapBuilder = MapBuilder.newMapBuilder(25);
		Boolean bool = Boolean.TRUE;
		mapBuilder.put("com.melnerio.ui.viewmodels.AddNewPinlessViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.BillingInfoViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.CallInfoViewModel", bool);
		mapBuilder.put("com.melnerio.ui.contact.ContactInfoViewModel", bool);
		mapBuilder.put("com.melnerio.ui.contact.ContactsViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.CountriesListFragmentViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.CreateAccountViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.CurrenciesListViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.DialPadViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.ForgotPasswordViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.InAppPurchaseViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.InCallScreenViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.LoginViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.MainActivityViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.OfflineCallingConfirmationViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.OfflineCallingViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.OrderStatusViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.RecentCallsViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.RechargeViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.SettingsViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.SmsViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.SpeedDialViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.SuggestOfflineCallingViewModel", bool);
		mapBuilder.put("com.melnerio.ui.viewmodels.WelcomeViewModel", bool);
		Map<String, Boolean> map = mapBuilder.build();
		// Only the key set reaches the factory, so the TRUE values only mark membership. The
		// supplier makes a new ViewModelComponentImpl on each call, and delegate is passed through
		// unchanged.
		return new HiltViewModelFactory(map.keySet(), () -> new ViewModelComponentImpl(appModule, retainedComponent), delegate);
	}
}
