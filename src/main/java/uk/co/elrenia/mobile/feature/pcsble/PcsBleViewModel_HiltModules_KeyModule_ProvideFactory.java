/*
 * Supplies the constant true registered under the PcsBleViewModel key, through one shared factory
 * instance.
 */
package uk.co.elrenia.mobile.feature.pcsble;

import dagger.internal.Factory;

public final class PcsBleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxing turns the true from provide() into the cached Boolean.TRUE, so every call returns
    // the same object.
    return provide();
  }

  public static PcsBleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is initialised on the first create() call, so the single instance is built
    // lazily, and JVM class initialisation makes that thread-safe.
    return InstanceHolder.INSTANCE;
  }

  /**
   * Delegates to KeyModule.provide(), which always returns true.
   */
  public static boolean provide() {
    return PcsBleViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PcsBleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PcsBleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
