package app.di;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Stores only the app module and declares no methods of its own.
 */
public final class ServiceFactory implements ServiceComponent, GeneratedComponent
{
	public final AppComponent appModule;

	public ServiceFactory(AppComponent appModule)
	{
		this.appModule = appModule;
	}
}
