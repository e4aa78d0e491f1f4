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

public final class ModuleProvider implements ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, ActivityRetainedComponent, GeneratedComponent
{
	public final AppComponent appModule;
	public final ModuleProvider self;

	public final Provider<Object> clientProvider;

	public ModuleProvider(AppComponent appModule)
	{
		this.self = this;
		this.appModule = appModule;
		ClientProvider clientProvider = new ClientProvider();
		// The field stores the result of DoubleCheck.provider, not the raw ClientProvider.
		this.clientProvider = DoubleCheck.provider(clientProvider);
	}

	@Override
	public ActivityRetainedLifecycle getActivityRetainedLifecycle()
	{
		return (ActivityRetainedLifecycle) clientProvider.get();
	}

	@Override
	public ActivityComponentBuilder activityComponentBuilder()
	{
		return new ActivityComponentBuilder()
		{
			@Override
			public ActivityComponentBuilder activity(Activity activity)
			{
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
