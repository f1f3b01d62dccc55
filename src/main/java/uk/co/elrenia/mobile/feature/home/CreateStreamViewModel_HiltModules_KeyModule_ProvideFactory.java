/*
 * Exposes KeyModule's true marker as a Dagger Factory of Boolean; create returns one shared
 * instance and get boxes the value provide returns.
 */
package uk.co.elrenia.mobile.feature.home;

import dagger.internal.Factory;

public final class CreateStreamViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CreateStreamViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreateStreamViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder is first loaded on the first create call, and only then is the single
   * instance built.
   */
  private static final class InstanceHolder {
    private static final CreateStreamViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateStreamViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
