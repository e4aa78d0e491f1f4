/*
 * Turns an integer id into a new view model on each get() call and wires its constructor from
 * AppComponent. Shared objects come from the cached provider fields through get() and a cast. The
 * rest come from provide methods, new objects or static INSTANCE fields. The id is final, so one
 * factory always builds the same kind of model. Ids 1, 10 and 13 also go through
 * singletonProviders.module, and id 10 fills the model's fields after it is constructed.
 */
package app.di;

import app.appcontext.ApplicationSource;
import app.contacts.ContactRepository;
import app.inject.InstanceProvider;

import com.melnerio.managers.ManageCurrencies;
import com.melnerio.managers.ManageMoreMenu;
import com.melnerio.managers.ManageNumbers;
import com.melnerio.managers.ManageSubscriptions;
import com.melnerio.retrofit.ApiCallsRef;
import com.melnerio.tools.BaseClass;
import com.melnerio.ui.viewmodels.CreateAccountViewModel;
import com.melnerio.ui.viewmodels.CurrenciesListViewModel;
import com.melnerio.ui.viewmodels.ForgotPasswordViewModel;
import com.melnerio.ui.viewmodels.DialPadViewModel;
import com.melnerio.ui.viewmodels.InCallScreenViewModel;
import com.melnerio.ui.viewmodels.BillingInfoViewModel;
import com.melnerio.ui.viewmodels.InAppPurchaseViewModel;
import com.melnerio.ui.viewmodels.AddNewPinlessViewModel;
import com.melnerio.ui.contact.ContactInfoViewModel;
import com.melnerio.ui.contact.ContactsViewModel;
import com.melnerio.ui.viewmodels.CountriesListFragmentViewModel;
import com.melnerio.ui.viewmodels.LoginViewModel;
import com.melnerio.ui.viewmodels.CallInfoViewModel;
import com.melnerio.ui.viewmodels.MainActivityViewModel;
import com.melnerio.ui.viewmodels.RecentCallsViewModel;
import com.melnerio.ui.viewmodels.OrderStatusViewModel;
import com.melnerio.ui.viewmodels.RechargeViewModel;
import com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel;
import com.melnerio.ui.viewmodels.SettingsViewModel;
import com.melnerio.ui.viewmodels.SmsViewModel;
import com.melnerio.ui.viewmodels.WelcomeViewModel;
import com.melnerio.ui.viewmodels.OfflineCallingConfirmationViewModel;
import com.melnerio.ui.viewmodels.SpeedDialViewModel;
import com.melnerio.ui.viewmodels.SuggestOfflineCallingViewModel;

// Builds the view model selected by viewModelId.
public final class ViewModelFactory implements InstanceProvider {
    /**
     * Only its module field is read, and only in cases 1, 10 and 13.
     */
    public final ViewModelComponentImpl singletonProviders;
    public final AppComponent appComponent;
    /**
     * Fixed for the life of the factory; it selects the branch taken in get().
     */
    public final int viewModelId;

    public ViewModelFactory(AppComponent appComponent, ViewModelComponentImpl singletonProviders, int viewModelId) {
        this.appComponent = appComponent;
        this.singletonProviders = singletonProviders;
        this.viewModelId = viewModelId;
    }

    /**
     * Returns a new view model on every call. Results from apiCalls, contactRepository, moreMenu,
     * billingClient and rechargeApi come from cached providers and are shared between view models.
     * Provide methods, getOfflineCalls, provideUseful and new ManageNumbers are built fresh
     * for each model.
     */
    @Override
    public final Object get() {
        final ViewModelComponentImpl singletonProviders = this.singletonProviders;
        final AppComponent appComponent = this.appComponent;
        switch (viewModelId) {
            case 0:
                // Arguments run left to right, so the cached apiCalls and contactRepository are
                // fetched before the fresh objects. One model from this case creates eleven
                // AppLogger objects: one in the checker, three through getOfflineCalls, two
                // through provideGtmUtils, four through provideUseful and one passed directly.
                return new AddNewPinlessViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), (ContactRepository) appComponent.contactRepository.get(), ManageNumbers.INSTANCE, appComponent.provideConnectivityChecker(), appComponent.getOfflineCalls(), appComponent.provideGtmUtils(), appComponent.provideUseful(), appComponent.provideUi(), appComponent.provideAppLogger());
            case 1: {
                BillingInfoViewModel model = new BillingInfoViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get(), appComponent.provideCountries());
                // These calls run after the constructor and their results are dropped, so
                // BillingInfoViewModel never receives an API client or a logger.
                singletonProviders.module.apiCalls.get();
                singletonProviders.module.provideAppLogger();
                return model;
            }
            case 2:
                // provideContacts adds one AppLogger and getOfflineCalls three more, besides the
                // one passed directly.
                return new CallInfoViewModel(ApplicationSource.from(appComponent.appContext), appComponent.provideContacts(), ManageNumbers.INSTANCE, appComponent.getOfflineCalls(), (ContactRepository) appComponent.contactRepository.get(), appComponent.provideAppLogger());
            case 3:
                return new ContactInfoViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get(), appComponent.provideContacts(), ManageNumbers.INSTANCE, appComponent.provideAppLogger(), (ApiCallsRef) appComponent.apiCalls.get());
            case 4:
                return new ContactsViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get(), ManageNumbers.INSTANCE);
            case 5:
                return new CountriesListFragmentViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get());
            case 6:
                // ManageCurrencies goes in as its static INSTANCE, the same reference case 7 uses.
                return new CreateAccountViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), ManageCurrencies.INSTANCE, appComponent.provideAppLogger(), appComponent.provideUseful());
            case 7:
                return new CurrenciesListViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideConnectivityChecker(), appComponent.provideUseful(), ManageCurrencies.INSTANCE, appComponent.provideAppLogger());
            case 8:
                return new DialPadViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get(), appComponent.provideCountries());
            case 9:
                return new ForgotPasswordViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideAppLogger(), appComponent.provideConnectivityChecker(), appComponent.provideUseful());
            case 10: {
                // Only the application source goes through the constructor. The other dependencies
                // are assigned below, so those fields still hold their initial values while the
                // constructor runs.
                InAppPurchaseViewModel model = new InAppPurchaseViewModel(ApplicationSource.from(appComponent.appContext));
                AppComponent module = singletonProviders.module;
                model.apiCalls = (ApiCallsRef) module.apiCalls.get();
                // The repository is fetched but never assigned to the model.
                module.contactRepository.get();
                model.accountHelper = module.provideUseful();
                model.logger = module.provideAppLogger();
                return model;
            }
            case 11:
                // provideSpeedDials gives this model a speed-dial manager with its own new
                // ManageUI.
                return new InCallScreenViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get(), appComponent.provideSpeedDials());
            case 12:
                // This BaseClass is separate from the one provideUseful creates for the
                // Useful passed alongside it.
                return new LoginViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideUseful(), appComponent.provideUi(), appComponent.provideGtmUtils(), new BaseClass(), appComponent.provideAppLogger());
            case 13: {
                // This is the only case that passes a new ManageSubscriptions and the cached
                // moreMenu, cast to ManageMoreMenu. The billingClient fetch that follows keeps no
                // reference.
                MainActivityViewModel model = new MainActivityViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), (ContactRepository) appComponent.contactRepository.get(), new BaseClass(), appComponent.provideAppLogger(), appComponent.provideCountries(), appComponent.provideUseful(), new ManageSubscriptions(), (ManageMoreMenu) appComponent.moreMenu.get());
                singletonProviders.module.billingClient.get();
                return model;
            }
            case 14:
                return new OfflineCallingConfirmationViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), (ContactRepository) appComponent.contactRepository.get(), ManageNumbers.INSTANCE, appComponent.provideAppLogger(), appComponent.provideSpeedDials(), appComponent.provideConnectivityChecker());
            // There is no case 15, so an id of 15 falls through to default.
            case 16:
                return new OrderStatusViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideUseful(), appComponent.provideAppLogger());
            case 17:
                return new RecentCallsViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get());
            case 18:
                // The only branch that reads rechargeApi. It casts the result to RechargeApi, so a
                // provider returning another type fails here with ClassCastException.
                return new RechargeViewModel(ApplicationSource.from(appComponent.appContext), (RechargeApi) appComponent.rechargeApi.get());
            case 19:
                return new SendOneTimePasswordViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideUseful(), appComponent.provideAppLogger());
            case 20:
                // provideNotifications builds a full Useful, so this model gets five new AppLogger
                // objects through it plus the one passed directly.
                return new SettingsViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get(), appComponent.provideNotifications(), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideAppLogger());
            case 21:
                return new SmsViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get(), appComponent.provideContacts(), ManageNumbers.INSTANCE, appComponent.provideCountries(), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideAppLogger());
            case 22:
                // Mixes both cached providers with a fresh speed-dial manager, countries lookup
                // and offline-call manager.
                return new SpeedDialViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), (ContactRepository) appComponent.contactRepository.get(), ManageNumbers.INSTANCE, appComponent.provideAppLogger(), appComponent.provideSpeedDials(), appComponent.provideCountries(), appComponent.getOfflineCalls());
            case 23:
                return new SuggestOfflineCallingViewModel(ApplicationSource.from(appComponent.appContext), (ContactRepository) appComponent.contactRepository.get());
            case 24:
                return new WelcomeViewModel(ApplicationSource.from(appComponent.appContext), (ApiCallsRef) appComponent.apiCalls.get(), appComponent.provideUseful(), appComponent.provideAppLogger(), (ContactRepository) appComponent.contactRepository.get());
            default:
                // Reached for 15, for negatives and for anything above 24. The id becomes the
                // error's detail message.
                throw new AssertionError(viewModelId);
        }
    }
}
