/*
 * Builds an RtmpCredentialsStore for Dagger from an Android Context. Each get() asks the held
 * provider for a Context and passes it to the constructor, so every call makes a new store.
 */
package uk.co.elrenia.mobile.feature.studio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RtmpCredentialsStore_Factory implements Factory<RtmpCredentialsStore> {
  private final Provider<Context> contextProvider;

  public RtmpCredentialsStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RtmpCredentialsStore get() {
    return newInstance(contextProvider.get());
  }

  public static RtmpCredentialsStore_Factory create(Provider<Context> contextProvider) {
    return new RtmpCredentialsStore_Factory(contextProvider);
  }

  /**
   * Lets callers that already hold a Context build the store without going through the provider.
   */
  public static RtmpCredentialsStore newInstance(Context context) {
    return new RtmpCredentialsStore(context);
  }
}
