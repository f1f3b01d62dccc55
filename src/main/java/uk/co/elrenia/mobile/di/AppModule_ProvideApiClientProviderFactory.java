/*
 * Builds an ApiClientProvider from an AuthRepository by delegating to AppModule.INSTANCE. Each
 * get() pulls an AuthRepository from its provider, so whether that repository is shared depends on
 * the provider. The static method lets callers skip the provider when they already hold the
 * repository.
 */
package uk.co.elrenia.mobile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.ApiClientProvider;
import uk.co.elrenia.shared.repository.AuthRepository;

public final class AppModule_ProvideApiClientProviderFactory implements Factory<ApiClientProvider> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public AppModule_ProvideApiClientProviderFactory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public ApiClientProvider get() {
    return provideApiClientProvider(authRepositoryProvider.get());
  }

  public static AppModule_ProvideApiClientProviderFactory create(
      Provider<AuthRepository> authRepositoryProvider) {
    return new AppModule_ProvideApiClientProviderFactory(authRepositoryProvider);
  }

  /**
   * Throws NullPointerException if AppModule returns null, so a null binding fails here rather
   * than deeper in a consumer.
   */
  public static ApiClientProvider provideApiClientProvider(AuthRepository authRepository) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiClientProvider(authRepository));
  }
}
