/*
 * Builds a PcsBleRelayManager from an injected Context. On each request it fetches the Context
 * from its provider and passes it to the manager's constructor.
 */
package uk.co.elrenia.mobile.feature.pcsble;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PcsBleRelayManager_Factory implements Factory<PcsBleRelayManager> {
  private final Provider<Context> contextProvider;

  public PcsBleRelayManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PcsBleRelayManager get() {
    // Each call asks the provider for a Context and constructs a new manager; this class caches
    // nothing.
    return newInstance(contextProvider.get());
  }

  public static PcsBleRelayManager_Factory create(Provider<Context> contextProvider) {
    return new PcsBleRelayManager_Factory(contextProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a Context.
   */
  public static PcsBleRelayManager newInstance(Context context) {
    return new PcsBleRelayManager(context);
  }
}
