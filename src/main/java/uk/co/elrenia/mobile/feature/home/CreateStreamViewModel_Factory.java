/*
 * Supplies CreateStreamViewModel objects to Dagger, built from a StreamRepository that a held
 * provider hands out.
 */
package uk.co.elrenia.mobile.feature.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.StreamRepository;

public final class CreateStreamViewModel_Factory implements Factory<CreateStreamViewModel> {
  private final Provider<StreamRepository> streamRepositoryProvider;

  public CreateStreamViewModel_Factory(Provider<StreamRepository> streamRepositoryProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
  }

  @Override
  public CreateStreamViewModel get() {
    // The repository is fetched when get is called, not when the factory is built, so each call
    // uses whatever the provider returns then and yields a new view model.
    return newInstance(streamRepositoryProvider.get());
  }

  public static CreateStreamViewModel_Factory create(
      Provider<StreamRepository> streamRepositoryProvider) {
    return new CreateStreamViewModel_Factory(streamRepositoryProvider);
  }

  public static CreateStreamViewModel newInstance(StreamRepository streamRepository) {
    return new CreateStreamViewModel(streamRepository);
  }
}
