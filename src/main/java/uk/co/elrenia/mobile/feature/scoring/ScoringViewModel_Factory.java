/*
 * Supplies ScoringViewModel objects to Dagger, built from an ApiClientProvider obtained through a
 * Dagger provider.
 */
package uk.co.elrenia.mobile.feature.scoring;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.ApiClientProvider;

public final class ScoringViewModel_Factory implements Factory<ScoringViewModel> {
  /**
   * Despite its name this field is a Provider of ApiClientProvider, so get on it yields the
   * ApiClientProvider object, not an API client.
   */
  private final Provider<ApiClientProvider> apiClientProvider;

  public ScoringViewModel_Factory(Provider<ApiClientProvider> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public ScoringViewModel get() {
    // A new ScoringViewModel is built per call, with the ApiClientProvider resolved at that
    // moment.
    return newInstance(apiClientProvider.get());
  }

  public static ScoringViewModel_Factory create(
      Provider<ApiClientProvider> apiClientProvider) {
    return new ScoringViewModel_Factory(apiClientProvider);
  }

  public static ScoringViewModel newInstance(ApiClientProvider apiClientProvider) {
    return new ScoringViewModel(apiClientProvider);
  }
}
