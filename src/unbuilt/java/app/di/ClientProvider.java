package app.di;

/**
 * Every get() call returns a new C7.g_2 instance.
 */
public final class ClientProvider implements G7.c_2
{
	@Override
	public final Object get()
	{
		return new C7.g_2();
	}
}
