/*
 * Supplies Hilt's view-model map. Each of 25 view-model class names is paired with a
 * ViewModelFactory whose index matches its position in the map. HiltViewModelFactory.create asks
 * for the map and takes one view model from the provider under the requested class name. The
 * factories are created once for each component and shared by every map it builds, while the map
 * itself is rebuilt on each getHiltViewModelMap call.
 */
package app.di;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.MapBuilder;
import java.util.Map;
import javax.inject.Provider;

/**
 * Holds 25 ViewModelFactory instances with indices 0 to 24, all built eagerly in the constructor.
 */
public final class ViewModelComponentImpl implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent
{
	/**
	 * The app component, handed unchanged to every factory.
	 */
	public final AppComponent module;
	/**
	 * factoryN goes under the Nth name in getHiltViewModelMap; each is built with a reference to
	 * this component.
	 */
	public final ViewModelFactory factory0;
	public final ViewModelFactory factory1;
	public final ViewModelFactory factory2;
	public final ViewModelFactory factory3;
	public final ViewModelFactory factory4;
	public final ViewModelFactory factory5;
	public final ViewModelFactory factory6;
	public final ViewModelFactory factory7;
	public final ViewModelFactory factory8;
	public final ViewModelFactory factory9;
	public final ViewModelFactory factory10;
	public final ViewModelFactory factory11;
	public final ViewModelFactory factory12;
	public final ViewModelFactory factory13;
	public final ViewModelFactory factory14;
	public final ViewModelFactory factory15;
	public final ViewModelFactory factory16;
	public final ViewModelFactory factory17;
	public final ViewModelFactory factory18;
	public final ViewModelFactory factory19;
	public final ViewModelFactory factory20;
	public final ViewModelFactory factory21;
	public final ViewModelFactory factory22;
	public final ViewModelFactory factory23;
	public final ViewModelFactory factory24;

	/**
	 * Runs once for each component, so all 25 factories exist before any view model is requested.
	 */
	public ViewModelComponentImpl(AppComponent module, final ActivityRetainedComponentImpl retainedComponent)
	{
		this.module = module;
		// Each factory receives this before the later fields are assigned, so those fields are
		// still null at that point. The indices are distinct and run 0 to 24, so another factory
		// would take index 25.
		this.factory0 = new ViewModelFactory(module, this, 0);
		this.factory1 = new ViewModelFactory(module, this, 1);
		this.factory2 = new ViewModelFactory(module, this, 2);
		this.factory3 = new ViewModelFactory(module, this, 3);
		this.factory4 = new ViewModelFactory(module, this, 4);
		this.factory5 = new ViewModelFactory(module, this, 5);
		this.factory6 = new ViewModelFactory(module, this, 6);
		this.factory7 = new ViewModelFactory(module, this, 7);
		this.factory8 = new ViewModelFactory(module, this, 8);
		this.factory9 = new ViewModelFactory(module, this, 9);
		this.factory10 = new ViewModelFactory(module, this, 10);
		this.factory11 = new ViewModelFactory(module, this, 11);
		this.factory12 = new ViewModelFactory(module, this, 12);
		this.factory13 = new ViewModelFactory(module, this, 13);
		this.factory14 = new ViewModelFactory(module, this, 14);
		this.factory15 = new ViewModelFactory(module, this, 15);
		this.factory16 = new ViewModelFactory(module, this, 16);
		this.factory17 = new ViewModelFactory(module, this, 17);
		this.factory18 = new ViewModelFactory(module, this, 18);
		this.factory19 = new ViewModelFactory(module, this, 19);
		this.factory20 = new ViewModelFactory(module, this, 20);
		this.factory21 = new ViewModelFactory(module, this, 21);
		this.factory22 = new ViewModelFactory(module, this, 22);
		this.factory23 = new ViewModelFactory(module, this, 23);
		// The last index, 24, matches the 25 entries that getHiltViewModelMap reserves.
		this.factory24 = new ViewModelFactory(module, this, 24);
	}

	/**
	 * Keys are fully qualified class names, which HiltViewModelFactory.create compares with
	 * modelClass.getName(). A view model whose class is renamed or moved needs its key changed
	 * here and in the key set given to HiltViewModelFactory.
	 */
	@Override
	public Map<String, Provider<ViewModel>> getHiltViewModelMap()
	{
		// Entries follow the alphabetical order of the simple class names, and the factory indices
		// follow that order. Adding a view model in order therefore shifts the indices after it;
		// keep each name with the factory that has its index. The capacity of 25 matches the entry
		// count.
		return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(25)
				.put("com.melnerio.ui.viewmodels.AddNewPinlessViewModel", (Provider) factory0)
				.put("com.melnerio.ui.viewmodels.BillingInfoViewModel", (Provider) factory1)
				.put("com.melnerio.ui.viewmodels.CallInfoViewModel", (Provider) factory2)
				.put("com.melnerio.ui.contact.ContactInfoViewModel", (Provider) factory3)
				.put("com.melnerio.ui.contact.ContactsViewModel", (Provider) factory4)
				.put("com.melnerio.ui.viewmodels.CountriesListFragmentViewModel", (Provider) factory5)
				.put("com.melnerio.ui.viewmodels.CreateAccountViewModel", (Provider) factory6)
				.put("com.melnerio.ui.viewmodels.CurrenciesListViewModel", (Provider) factory7)
				.put("com.melnerio.ui.viewmodels.DialPadViewModel", (Provider) factory8)
				.put("com.melnerio.ui.viewmodels.ForgotPasswordViewModel", (Provider) factory9)
				.put("com.melnerio.ui.viewmodels.InAppPurchaseViewModel", (Provider) factory10)
				.put("com.melnerio.ui.viewmodels.InCallScreenViewModel", (Provider) factory11)
				.put("com.melnerio.ui.viewmodels.LoginViewModel", (Provider) factory12)
				.put("com.melnerio.ui.viewmodels.MainActivityViewModel", (Provider) factory13)
				.put("com.melnerio.ui.viewmodels.OfflineCallingConfirmationViewModel", (Provider) factory14)
				.put("com.melnerio.ui.viewmodels.OfflineCallingViewModel", (Provider) factory15)
				.put("com.melnerio.ui.viewmodels.OrderStatusViewModel", (Provider) factory16)
				.put("com.melnerio.ui.viewmodels.RecentCallsViewModel", (Provider) factory17)
				.put("com.melnerio.ui.viewmodels.RechargeViewModel", (Provider) factory18)
				.put("com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel", (Provider) factory19)
				.put("com.melnerio.ui.viewmodels.SettingsViewModel", (Provider) factory20)
				.put("com.melnerio.ui.viewmodels.SmsViewModel", (Provider) factory21)
				.put("com.melnerio.ui.viewmodels.SpeedDialViewModel", (Provider) factory22)
				.put("com.melnerio.ui.viewmodels.SuggestOfflineCallingViewModel", (Provider) factory23)
				.put("com.melnerio.ui.viewmodels.WelcomeViewModel", (Provider) factory24)
				.build();
	}
}
