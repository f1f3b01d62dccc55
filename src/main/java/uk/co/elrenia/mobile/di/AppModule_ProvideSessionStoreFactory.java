/*
 * Creates a SessionStore from a Context by calling AppModule.INSTANCE and fetches the Context from
 * its provider on each get(). A null result from AppModule throws NullPointerException in
 * provideSessionStore.
 */
package uk.co.elrenia.mobile.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.elrenia.shared.session.SessionStore;

public final class AppModule_ProvideSessionStoreFactory implements Factory<SessionStore> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSessionStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionStore get() {
    return provideSessionStore(contextProvider.get());
  }

  /**
   * Wraps the given Context provider without calling it, so no SessionStore is built until get().
   */
  public static AppModule_ProvideSessionStoreFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideSessionStoreFactory(contextProvider);
  }

  public static SessionStore provideSessionStore(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSessionStore(context));
  }
}
