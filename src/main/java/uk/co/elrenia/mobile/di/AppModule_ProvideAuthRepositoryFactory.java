/*
 * Supplies an AuthRepository built from a SessionStore through AppModule.INSTANCE. Each get() asks
 * the SessionStore provider once and passes the result straight to provideAuthRepository.
 */
package uk.co.elrenia.mobile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.AuthRepository;
import uk.co.elrenia.shared.session.SessionStore;

public final class AppModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<SessionStore> sessionStoreProvider;

  public AppModule_ProvideAuthRepositoryFactory(Provider<SessionStore> sessionStoreProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
  }

  @Override
  public AuthRepository get() {
    return provideAuthRepository(sessionStoreProvider.get());
  }

  public static AppModule_ProvideAuthRepositoryFactory create(
      Provider<SessionStore> sessionStoreProvider) {
    return new AppModule_ProvideAuthRepositoryFactory(sessionStoreProvider);
  }

  /**
   * A null result from AppModule raises NullPointerException here, so consumers never receive a
   * null AuthRepository.
   */
  public static AuthRepository provideAuthRepository(SessionStore sessionStore) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAuthRepository(sessionStore));
  }
}
