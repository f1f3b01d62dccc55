/*
 * Builds a StudioLocalPrefsStore for Dagger from an Android Context. Each get() asks the held
 * provider for a Context and passes it to the constructor, so every call makes a new store.
 */
package uk.co.elrenia.mobile.feature.studio;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudioLocalPrefsStore_Factory implements Factory<StudioLocalPrefsStore> {
  private final Provider<Context> contextProvider;

  public StudioLocalPrefsStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StudioLocalPrefsStore get() {
    return newInstance(contextProvider.get());
  }

  public static StudioLocalPrefsStore_Factory create(Provider<Context> contextProvider) {
    return new StudioLocalPrefsStore_Factory(contextProvider);
  }

  /**
   * Lets callers that already hold a Context build the store without going through the provider.
   */
  public static StudioLocalPrefsStore newInstance(Context context) {
    return new StudioLocalPrefsStore(context);
  }
}
