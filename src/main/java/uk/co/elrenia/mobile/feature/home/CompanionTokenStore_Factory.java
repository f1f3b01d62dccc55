/*
 * Builds CompanionTokenStore objects for Dagger from a Context provider: create wraps the provider
 * in a factory, and each get asks that provider for a Context and constructs a new store through
 * newInstance.
 */
package uk.co.elrenia.mobile.feature.home;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompanionTokenStore_Factory implements Factory<CompanionTokenStore> {
  private final Provider<Context> contextProvider;

  public CompanionTokenStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CompanionTokenStore get() {
    return newInstance(contextProvider.get());
  }

  public static CompanionTokenStore_Factory create(Provider<Context> contextProvider) {
    return new CompanionTokenStore_Factory(contextProvider);
  }

  public static CompanionTokenStore newInstance(Context context) {
    return new CompanionTokenStore(context);
  }
}
