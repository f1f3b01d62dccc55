/*
 * Supplies KeyModule's constant true to Dagger through one shared, stateless factory instance.
 */
package uk.co.elrenia.mobile.feature.studio;

import dagger.internal.Factory;

public final class StudioViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StudioViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StudioViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access to INSTANCE, so the singleton is created
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final StudioViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StudioViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
