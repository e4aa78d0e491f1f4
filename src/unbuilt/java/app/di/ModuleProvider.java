package app.di;

public final class ModuleProvider implements D7.a_2, D7.e_2, F7.a_2
{
	public final AppComponent appModule;
	public final ModuleProvider self;

	public final G7.c_2 clientProvider;

	public ModuleProvider(AppComponent appModule)
	{
		this.self = this;
		this.appModule = appModule;
		ClientProvider clientProvider = new ClientProvider();
		// The field stores the result of G7.a_2.a, not the raw ClientProvider.
		this.clientProvider = G7.a_2.a(clientProvider);
	}
}
