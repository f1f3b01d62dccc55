/*
 * Wraps a provider of PcsBleRelayManager and passes whatever it returns to the PcsBleViewModel
 * constructor on each request. create() builds the factory around a provider, and newInstance()
 * builds a view model directly from a manager.
 */
package uk.co.elrenia.mobile.feature.pcsble;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory that creates {@link PcsBleViewModel} instances with their injected relay manager.
 */
public final class PcsBleViewModel_Factory implements Factory<PcsBleViewModel> {
  private final Provider<PcsBleRelayManager> relayManagerProvider;

  public PcsBleViewModel_Factory(Provider<PcsBleRelayManager> relayManagerProvider) {
    this.relayManagerProvider = relayManagerProvider;
  }

  @Override
  public PcsBleViewModel get() {
    // The relay manager is fetched on each call, so whether view models share one depends only on
    // what relayManagerProvider returns.
    return newInstance(relayManagerProvider.get());
  }

  public static PcsBleViewModel_Factory create(
      Provider<PcsBleRelayManager> relayManagerProvider) {
    return new PcsBleViewModel_Factory(relayManagerProvider);
  }

  /**
   * Builds a view model from a manager the caller already holds, bypassing the provider.
   */
  public static PcsBleViewModel newInstance(PcsBleRelayManager relayManager) {
    return new PcsBleViewModel(relayManager);
  }
}
