/*
 * Supplies the activity-retained lifecycle; ActivityRetainedComponentImpl wraps it in DoubleCheck
 * so that only the first instance is used.
 */
package app.di;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import javax.inject.Provider;

/**
 * Every get() call returns a new RetainedLifecycleImpl instance.
 */
public final class RetainedLifecycleProvider implements Provider<Object>
{
	@Override
	public final Object get()
	{
		return new RetainedLifecycleImpl();
	}
}
