package app.di;

import app.ui.callbacks.A0_2;
import app.ui.callbacks.B1_2;
import app.ui.callbacks.C0_2;
import app.ui.callbacks.F1_2;
import app.ui.callbacks.H0_2;
import app.ui.callbacks.K_2;
import app.ui.callbacks.R1_2;
import app.ui.callbacks.S1;
import app.ui.callbacks.T0_2;
import app.ui.callbacks.W1_2;
import app.ui.callbacks.W_2;
import app.ui.callbacks.Y1;
import app.ui.callbacks.Z1_2;
import app.ui.callbacks.f2_2;
import app.ui.callbacks.g0_2;
import app.ui.callbacks.h1_2;
import app.ui.callbacks.j1;
import app.ui.callbacks.k1_2;
import app.ui.callbacks.l0_2;
import app.ui.callbacks.l1_2;
import app.ui.callbacks.n1_2;
import app.ui.callbacks.o2_2;
import app.ui.callbacks.w1_2;
import app.ui.callbacks.y0_2;

/**
 * Keeps the app module and the module provider. self always refers to this same instance.
 */
public final class AppComponentImpl implements
		app.ui.callbacks.b_2,
		app.ui.callbacks.f_2,
		app.ui.callbacks.j,
		app.ui.callbacks.p_2,
		app.ui.callbacks.t_2,
		app.ui.callbacks.v_2,
		app.ui.callbacks.x_2,
		app.ui.callbacks.J_2,
		K_2,
		W_2,
		g0_2,
		l0_2,
		y0_2,
		A0_2,
		C0_2,
		H0_2,
		T0_2,
		h1_2,
		j1,
			k1_2,
			l1_2,
			n1_2,
			w1_2,
			B1_2,
			F1_2,
			R1_2,
			S1,
			W1_2,
			Y1,
			Z1_2,
			f2_2,
			o2_2,
		contact.q_2,
		contact.E_2,
		C7.a_2,
		D7.g_2,
		F7.a_2
{
	public final AppComponent appModule;
	public final ModuleProvider moduleProvider;

	public final AppComponentImpl self;

	public AppComponentImpl(
			AppComponent appModule,
			ModuleProvider moduleProvider

	)
	{
		this.self = this;
		this.appModule = appModule;
		this.moduleProvider = moduleProvider;
	}

	/**
	 * Builds a g1.e_2 from a map of view model class names, each mapped to TRUE, plus a g1.c_2
	 * over the module and the provider.
	 */
	public final g1.e_2 a()
	{
		// The expected size of 25 here and in the builder matches the 25 entries added below.
		// Change all three together when adding or removing a view model.
		g1.f_2.e(25, "expectedSize");
		I4.g_2 mapBuilder = new I4.g_2(25);
		Boolean bool = Boolean.TRUE;
		// The keys are fully qualified class names held as strings. Renaming or moving a view
		// model class needs its string updated here, and the compiler will not catch a stale
		// entry.
		mapBuilder.h("com.melnerio.ui.viewmodels.AddNewPinlessViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.BillingInfoViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.CallInfoViewModel", bool);
		mapBuilder.h("com.melnerio.ui.contact.ContactInfoViewModel", bool);
		mapBuilder.h("com.melnerio.ui.contact.ContactsViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.CountriesListFragmentViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.CreateAccountViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.CurrenciesListViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.DialPadViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.ForgotPasswordViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.InAppPurchaseViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.InCallScreenViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.LoginViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.MainActivityViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.OfflineCallingConfirmationViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.OfflineCallingViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.OrderStatusViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.RecentCallsViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.RechargeViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.SendOneTimePasswordViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.SettingsViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.SmsViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.SpeedDialViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.SuggestOfflineCallingViewModel", bool);
		mapBuilder.h("com.melnerio.ui.viewmodels.WelcomeViewModel", bool);
		I4.r_2 map = mapBuilder.c();
		G7.b_2 builder = new G7.b_2(map);
		return new g1.e_2(builder, 1, new g1.c_2(appModule, 23, moduleProvider));
	}
}
