/*
 * Supplies RemoteControlViewModel objects to Dagger, built from a StreamRepository and a
 * CompanionTokenStore, the latter itself needing a Context.
 */
package uk.co.elrenia.mobile.feature.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.StreamRepository;

public final class RemoteControlViewModel_Factory implements Factory<RemoteControlViewModel> {
  private final Provider<StreamRepository> streamRepositoryProvider;

  private final Provider<CompanionTokenStore> companionTokenStoreProvider;

  public RemoteControlViewModel_Factory(Provider<StreamRepository> streamRepositoryProvider,
      Provider<CompanionTokenStore> companionTokenStoreProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.companionTokenStoreProvider = companionTokenStoreProvider;
  }

  @Override
  public RemoteControlViewModel get() {
    // Both providers are asked on each call, repository first, then token store, and a new view
    // model is returned every time.
    return newInstance(streamRepositoryProvider.get(), companionTokenStoreProvider.get());
  }

  public static RemoteControlViewModel_Factory create(
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<CompanionTokenStore> companionTokenStoreProvider) {
    // create keeps the providers unresolved, so building the factory creates neither a repository
    // nor a token store.
    return new RemoteControlViewModel_Factory(streamRepositoryProvider, companionTokenStoreProvider);
  }

  public static RemoteControlViewModel newInstance(StreamRepository streamRepository,
      CompanionTokenStore companionTokenStore) {
    return new RemoteControlViewModel(streamRepository, companionTokenStore);
  }
}
