/*
 * Makes ScorerQrViewModel known to Hilt's view model map in two Dagger modules: BindsModule binds
 * the view model under its class key, and KeyModule marks the same key as present in the key set
 * by providing true.
 */
package uk.co.elrenia.mobile.feature.scoring;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScorerQrViewModel_HiltModules {
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ScorerQrViewModel.class)
    public abstract ViewModel binds(ScorerQrViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ScorerQrViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  /**
   * Private so no instance of this grouping class can be made.
   */
  private ScorerQrViewModel_HiltModules() {}
}
