/*
 * The activity-retained component. It holds the app component, hands out one retained lifecycle
 * for its whole life, and builds activity components. Each activityComponentBuilder call returns a
 * builder whose build creates a new AppComponentImpl from the app component and this instance.
 */
package app.di;

import android.app.Activity;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ActivityRetainedComponentImpl implements ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, ActivityRetainedComponent, GeneratedComponent
{
	public final AppComponent appModule;
	/**
	 * The same object as this; build in the anonymous builder passes it on to AppComponentImpl.
	 */
	public final ActivityRetainedComponentImpl self;

	public final Provider<Object> retainedLifecycleProvider;

	public ActivityRetainedComponentImpl(AppComponent appModule)
	{
		this.self = this;
		this.appModule = appModule;
		RetainedLifecycleProvider retainedLifecycleProvider = new RetainedLifecycleProvider();
		// The field stores the result of DoubleCheck.provider, not the raw RetainedLifecycleProvider.
		this.retainedLifecycleProvider = DoubleCheck.provider(retainedLifecycleProvider);
	}

	@Override
	public ActivityRetainedLifecycle getActivityRetainedLifecycle()
	{
		// DoubleCheck keeps the first RetainedLifecycleImpl it creates, so every call on one
		// component returns that same instance.
		return (ActivityRetainedLifecycle) retainedLifecycleProvider.get();
	}

	@Override
	public ActivityComponentBuilder activityComponentBuilder()
	{
		return new ActivityComponentBuilder()
		{
			@Override
			public ActivityComponentBuilder activity(Activity activity)
			{
				// The activity is not kept; build uses only the app component and this component.
				return this;
			}

			@Override
			public ActivityComponent build()
			{
				return new AppComponentImpl(appModule, self);
			}
		};
	}
}
