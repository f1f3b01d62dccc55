/*
 * Registers StudioViewModel with Hilt in two parts under the same class key. BindsModule maps the
 * key to the view model, and KeyModule adds the key to Hilt's view-model key set.
 */
package uk.co.elrenia.mobile.feature.studio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Dagger module to register the class used to qualify the ViewModel in a multi-binding.
 */
public final class StudioViewModel_HiltModules {
  private StudioViewModel_HiltModules() { }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() { }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(StudioViewModel.class)
    public abstract ViewModel binds(StudioViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() { }

    /**
     * The value true carries no data. The entry's presence under the StudioViewModel key is what
     * marks the class as a Hilt view model.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(StudioViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
