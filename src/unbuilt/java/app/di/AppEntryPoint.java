package app.di;

import com.melnerio.managers.ManageMoreMenu;
import com.melnerio.retrofit.InterceptorForHeaders;
import com.melnerio.workers.ApiCallsWorker;
import com.melnerio.workers.CountryPrefixWorker;
import com.melnerio.workers.PurchaseTokenRtdb;
import com.melnerio.workers.SipLogWorker;

import app.ui.callbacks.J0_2;
import ui.adapters.ContactsEntryPoint;
import ui.adapters.ManagerComponent;
import ui.adapters.SyncComponent;
import ui.adapters.T_2;

/**
 * Abstract type that only combines the listed interfaces, including the worker and interceptor
 * entry points. It declares no members, so a new entry point is added by extending this list.
 */
public abstract class AppEntryPoint implements
		ManagerComponent,
		ui.adapters.e_2,
		ui.adapters.o_2,
		ui.adapters.r_2,
		ui.adapters.v_2,
		ui.adapters.x_2,
		ui.adapters.A_2,
		ui.adapters.F_2,
		ui.adapters.I_2,
		ContactsEntryPoint,
		T_2,
        SyncComponent,
        ManageMoreMenu.ManageMoreMenuEntry,
		q7.b_2,
		InterceptorForHeaders.InterceptorEntryPoint,
		c_2,
        e_2,
        J0_2,
		contact.b_2,
		contact.s,
        ApiCallsWorker.EntryPoint,
        CountryPrefixWorker.EntryPoint,
        PurchaseTokenRtdb.EntryPoint,
        SipLogWorker.EntryPoint,
		A7.a_2,
		D7.c_2,
		D7.h_2,
		F7.a_2
{
}
