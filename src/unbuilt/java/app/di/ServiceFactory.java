package app.di;

/**
 * Stores only the app module and declares no methods of its own.
 */
public final class ServiceFactory implements q7.a_2, F7.a_2
{
	public final AppComponent appModule;

	public ServiceFactory(AppComponent appModule)
	{
		this.appModule = appModule;
	}
}
