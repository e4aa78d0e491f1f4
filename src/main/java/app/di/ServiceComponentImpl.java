/*
 * The component for services, tied to the one AppComponent passed in; the field is final, so that
 * link never changes.
 */
package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Stores only the app module and declares no methods of its own.
 */
public final class ServiceComponentImpl implements ServiceComponent, GeneratedComponent
{
	public final AppComponent appModule;

	public ServiceComponentImpl(AppComponent appModule)
	{
		this.appModule = appModule;
	}
}
