/*
 * Abstract base that joins the Hilt fragment component with the recent-calls fragment injector and
 * declares nothing itself.
 */
package app.di;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentComponentBase implements
		FragmentComponent,
		app.ui.callbacks.RecentCallsFragmentInjector,
		GeneratedComponent
{
}
