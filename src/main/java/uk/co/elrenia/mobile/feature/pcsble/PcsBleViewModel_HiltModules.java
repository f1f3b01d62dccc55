package uk.co.elrenia.mobile.feature.pcsble;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules used by Hilt to bind ViewModels into a map keyed by the ViewModel class.
 */
public final class PcsBleViewModel_HiltModules {
  private PcsBleViewModel_HiltModules() {
  }

  /**
   * Module used by Hilt to bind ViewModels into a map keyed by the ViewModel class.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into the ViewModel map under its class; the lazy key holds the class
     * name as a string.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PcsBleViewModel.class)
    public abstract ViewModel binds(PcsBleViewModel vm);
  }

  /**
   * Module that registers the ViewModel class as a key in a map of booleans.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; only the presence of the class key matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(PcsBleViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
