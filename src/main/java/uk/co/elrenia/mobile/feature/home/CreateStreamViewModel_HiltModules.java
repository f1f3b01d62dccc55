/*
 * Registers CreateStreamViewModel with Hilt's view model map through two Dagger modules:
 * BindsModule maps the class key to the view model itself, and KeyModule adds the same key to
 * Hilt's key set with a true marker, so both maps agree on which view models exist.
 */
package uk.co.elrenia.mobile.feature.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreateStreamViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(CreateStreamViewModel.class)
    public abstract ViewModel binds(CreateStreamViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(CreateStreamViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Private so the outer class only groups the two modules and is never instantiated.
   */
  private CreateStreamViewModel_HiltModules() {}
}
