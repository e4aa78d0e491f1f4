package app.di;

import app.appcontext.ApplicationSource;
import app.contacts.ContactRepository;
import app.inject.InstanceProvider;

import com.melnerio.managers.ManageMoreMenu;
import com.melnerio.managers.ManageNumbers;
import com.melnerio.managers.ManageSubscriptions;
import com.melnerio.retrofit.ApiCallsRef;
import com.melnerio.tools.BaseClass;
import com.melnerio.ui.contact.ContactInfoViewModel;
import com.melnerio.ui.contact.ContactsViewModel;
import com.melnerio.ui.viewmodels.CountriesListFragmentViewModel;
import com.melnerio.ui.viewmodels.LoginViewModel;
import com.melnerio.ui.viewmodels.MainActivityViewModel;
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel;
import com.melnerio.ui.viewmodels.SettingsViewModel;

// Builds the view model selected by viewModelId.
public final class ViewModelFactory implements InstanceProvider {
    public final SingletonProviders singletonProviders;
    public final AppComponent appComponent;
    /**
     * Selects the case in get(); valid ids run from 0 to 24. Ids follow the view model simple
     * class names in alphabetical order, so inserting one in that order would shift every later
     * id.
     */
    public final int viewModelId;

    public ViewModelFactory(AppComponent appComponent, SingletonProviders singletonProviders, int viewModelId) {
        this.appComponent = appComponent;
        this.singletonProviders = singletonProviders;
        this.viewModelId = viewModelId;
    }

    /**
     * Returns a new view model on every call. Results from apiCalls, cacheStore, moreMenu,
     * confirmations and rechargeApi come from cached providers and are shared between view models.
     * Provide methods, getOfflineCalls, getUserAgentProvider and new ManageNumbers are built fresh
     * for each model.
     */
    @Override
    public final Object get() {
        final SingletonProviders singletonProviders = this.singletonProviders;
        final AppComponent appComponent = this.appComponent;
        switch (viewModelId) {
            case 3:
                return new ContactInfoViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.cacheStore.get(), appComponent.provideContacts(), ManageNumbers.INSTANCE, appComponent.provideSettings(), (ApiCallsRef) appComponent.apiCalls.get());
            case 4:
                return new ContactsViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.cacheStore.get(), ManageNumbers.INSTANCE);
            case 5:
                return new CountriesListFragmentViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.cacheStore.get());
            case 12:
                // This BaseClass is separate from the one getUserAgentProvider creates for the
                // EmailValidator passed alongside it.
                return new LoginViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.getUserAgentProvider(), appComponent.provideUi(), appComponent.provideRates(), new BaseClass(), appComponent.provideSettings());
            case 13: {
                // The cast needs moreMenu's index 7 to yield a ManageMoreMenu.
                MainActivityViewModel model = new MainActivityViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), (ContactRepository) appComponent.cacheStore.get(), new BaseClass(), appComponent.provideSettings(), appComponent.provideCountries(), appComponent.getUserAgentProvider(), new ManageSubscriptions(), (ManageMoreMenu) appComponent.moreMenu.get());
                return model;
            }
            case 19:
                return new SendOneTimePasswordViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.getUserAgentProvider(), appComponent.provideSettings());
            case 20:
                return new SettingsViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.cacheStore.get(), appComponent.provideNotifications(), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideSettings());
            default:
                // An unknown id has no view model, so it fails immediately and carries the id as
                // the message.
                throw new AssertionError(viewModelId);
        }
    }
}
