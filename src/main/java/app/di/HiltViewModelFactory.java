/*
 * Wires Hilt view models into screens. The static helpers take the delegate factory a screen would
 * otherwise use and get this factory from the screen's generated component: an activity's
 * directly, a fragment's through its parent. create then picks the source for each class.
 */
package app.di;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.GeneratedComponentManager;
import java.util.Set;
import javax.inject.Provider;

/**
 * The view-model factory screens return from getDefaultViewModelProviderFactory(): a view model
 * whose class name is in the key set comes from a new ViewModelComponentImpl, any other from the
 * screen's default factory.
 */
public final class HiltViewModelFactory implements ViewModelProvider.Factory
{
	public final Set<String> keySet;
	public final Provider<ViewModelComponentImpl> viewModelComponent;
	public final ViewModelProvider.Factory delegate;

	public HiltViewModelFactory(Set<String> keySet, Provider<ViewModelComponentImpl> viewModelComponent, ViewModelProvider.Factory delegate)
	{
		this.keySet = keySet;
		this.viewModelComponent = viewModelComponent;
		this.delegate = delegate;
	}

	public static ViewModelProvider.Factory getActivityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate)
	{
		return ((AppComponentImpl) ((GeneratedComponentManager<?>) activity).generatedComponent()).hiltViewModelFactory(delegate);
	}

	public static ViewModelProvider.Factory getFragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate)
	{
		return ((SubComponentImpl) ((GeneratedComponentManager<?>) fragment).generatedComponent()).parent.hiltViewModelFactory(delegate);
	}

	@Override
	public <T extends ViewModel> T create(Class<T> modelClass)
	{
		// Matching is by fully qualified class name, the same strings getHiltViewModelMap uses as
		// keys.
		if (!keySet.contains(modelClass.getName()))
		{
			return delegate.create(modelClass);
		}
		// Each call asks the component provider afresh, builds its map and takes one more view
		// model from the named provider; the cast checks the result against modelClass.
		return modelClass.cast(viewModelComponent.get().getHiltViewModelMap().get(modelClass.getName()).get());
	}
}
