package app.di;

/**
 * Holds the app module and its parent component, and adds no members to FragmentComponentBase.
 */
public final class SubComponentImpl extends FragmentComponentBase
{
	public final AppComponentImpl parent;
	public final AppComponent appModule;

	public SubComponentImpl(AppComponent appModule, AppComponentImpl parent)
	{
		this.parent = parent;
		this.appModule = appModule;
	}
}
