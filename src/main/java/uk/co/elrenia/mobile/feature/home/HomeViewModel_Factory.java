/*
 * Supplies HomeViewModel objects to Dagger from three providers, a StreamRepository, an
 * AuthRepository and a StreamDao. get resolves all three at call time and passes them to
 * newInstance, which calls the constructor directly.
 */
package uk.co.elrenia.mobile.feature.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.elrenia.mobile.database.StreamDao;
import uk.co.elrenia.shared.repository.AuthRepository;
import uk.co.elrenia.shared.repository.StreamRepository;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<StreamRepository> streamRepositoryProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<StreamDao> streamDaoProvider;

  public HomeViewModel_Factory(Provider<StreamRepository> streamRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StreamDao> streamDaoProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.streamDaoProvider = streamDaoProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call asks every provider once and builds a new HomeViewModel; the argument order here
    // must match the constructor's parameter order that newInstance uses.
    return newInstance(streamRepositoryProvider.get(), authRepositoryProvider.get(), streamDaoProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<StreamDao> streamDaoProvider) {
    // create only stores the three providers; no repository or DAO is resolved until get runs.
    return new HomeViewModel_Factory(streamRepositoryProvider, authRepositoryProvider, streamDaoProvider);
  }

  public static HomeViewModel newInstance(StreamRepository streamRepository,
      AuthRepository authRepository, StreamDao streamDao) {
    return new HomeViewModel(streamRepository, authRepository, streamDao);
  }
}
