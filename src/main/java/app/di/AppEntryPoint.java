/*
 * Gathers the injection entry-point interfaces of the workers, adapters, menu manager, header
 * interceptor and Hilt component managers into one abstract type with no body of its own.
 */
package app.di;

import com.melnerio.managers.ManageMoreMenu;
import com.melnerio.retrofit.InterceptorForHeaders;
import com.melnerio.workers.SipLogWorker;
import com.melnerio.workers.ApiCallsWorker;
import com.melnerio.workers.PurchaseTokenRtdb;
import com.melnerio.workers.CountryPrefixWorker;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import ui.adapters.ContactsEntryPoint;
import ui.adapters.SyncComponent;

/**
 * Because it is abstract and empty, it only merges the interfaces' abstract methods. A concrete
 * subclass has to implement every one of them.
 */
public abstract class AppEntryPoint implements
		ui.adapters.ChoiceAdapterEntryPoint,
        ui.adapters.RecentCallsEntryPoint,
        ui.adapters.ManagerComponent,
        ManageMoreMenu.ManageMoreMenuEntry,
		InterceptorForHeaders.InterceptorEntryPoint,
		SipLogWorker.EntryPoint,
		ApiCallsWorker.EntryPoint,
		PurchaseTokenRtdb.EntryPoint,
		FragmentGetContextFix.FragmentGetContextFixEntryPoint,
		HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
		ServiceComponentManager.ServiceComponentBuilderEntryPoint,
		SyncComponent,
		ContactsEntryPoint,
		CountryPrefixWorker.EntryPoint,
		GeneratedComponent
{
}
