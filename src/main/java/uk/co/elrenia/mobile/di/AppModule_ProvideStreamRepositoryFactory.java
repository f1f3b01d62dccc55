/*
 * Builds a StreamRepository on top of an ApiClientProvider, which in turn comes from an
 * AuthRepository and a SessionStore in the neighbouring factories. Each get() resolves the
 * ApiClientProvider and delegates to AppModule.INSTANCE.
 */
package uk.co.elrenia.mobile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.ApiClientProvider;
import uk.co.elrenia.shared.repository.StreamRepository;

public final class AppModule_ProvideStreamRepositoryFactory implements Factory<StreamRepository> {
  private final Provider<ApiClientProvider> apiClientProvider;

  public AppModule_ProvideStreamRepositoryFactory(Provider<ApiClientProvider> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public StreamRepository get() {
    return provideStreamRepository(apiClientProvider.get());
  }

  public static AppModule_ProvideStreamRepositoryFactory create(
      Provider<ApiClientProvider> apiClientProvider) {
    return new AppModule_ProvideStreamRepositoryFactory(apiClientProvider);
  }

  /**
   * A null from AppModule becomes a NullPointerException here instead of a null repository
   * reaching callers.
   */
  public static StreamRepository provideStreamRepository(ApiClientProvider apiClientProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStreamRepository(apiClientProvider));
  }
}
