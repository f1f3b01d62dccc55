/*
 * Supplies ScorerQrViewModel objects to Dagger, with the StreamRepository taken from the provider
 * passed to create or the constructor.
 */
package uk.co.elrenia.mobile.feature.scoring;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.StreamRepository;

public final class ScorerQrViewModel_Factory implements Factory<ScorerQrViewModel> {
  private final Provider<StreamRepository> streamRepositoryProvider;

  public ScorerQrViewModel_Factory(Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public ScorerQrViewModel get() {
    // The repository is resolved on every call rather than cached here, and each call returns a
    // new ScorerQrViewModel.
    return newInstance(streamRepositoryProvider.get());
  }

  public static ScorerQrViewModel_Factory create(
      Provider<StreamRepository> streamRepositoryProvider) {
    return new ScorerQrViewModel_Factory(streamRepositoryProvider);
  }

  public static ScorerQrViewModel newInstance(StreamRepository streamRepository) {
    return new ScorerQrViewModel(streamRepository);
  }
}
