/*
 * Constructs OnboardingViewModel from an AuthRepository. The provider is asked for a repository on
 * every get(), so each view model receives whatever instance that provider yields.
 */
package uk.co.elrenia.mobile.feature.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.AuthRepository;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public OnboardingViewModel_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return newInstance(authRepositoryProvider.get());
  }

  public static OnboardingViewModel_Factory create(Provider<AuthRepository> authRepositoryProvider) {
    return new OnboardingViewModel_Factory(authRepositoryProvider);
  }

  /**
   * Usable without a Provider when an AuthRepository is already at hand; it calls the constructor
   * directly.
   */
  public static OnboardingViewModel newInstance(AuthRepository authRepository) {
    return new OnboardingViewModel(authRepository);
  }
}
