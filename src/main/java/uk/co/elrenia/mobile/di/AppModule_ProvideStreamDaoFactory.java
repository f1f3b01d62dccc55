/*
 * Derives the StreamDao from an ElreNiaDatabase by delegating to AppModule.INSTANCE, so code that
 * needs the DAO depends on the database binding.
 */
package uk.co.elrenia.mobile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.elrenia.mobile.database.ElreNiaDatabase;
import uk.co.elrenia.mobile.database.StreamDao;

/**
 * Supplies StreamDao. Each get() calls the database provider, so the DAO comes from whichever
 * ElreNiaDatabase that provider returns.
 */
public final class AppModule_ProvideStreamDaoFactory implements Factory<StreamDao> {
  /**
   * If this is a bare AppModule_ProvideDatabaseFactory, every StreamDao request also triggers
   * AppModule.provideDatabase, since neither factory caches.
   */
  private final Provider<ElreNiaDatabase> databaseProvider;

  public AppModule_ProvideStreamDaoFactory(Provider<ElreNiaDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StreamDao get() {
    return provideStreamDao(databaseProvider.get());
  }

  public static AppModule_ProvideStreamDaoFactory create(
      Provider<ElreNiaDatabase> databaseProvider) {
    return new AppModule_ProvideStreamDaoFactory(databaseProvider);
  }

  /**
   * Throws NullPointerException when AppModule hands back a null DAO.
   */
  public static StreamDao provideStreamDao(ElreNiaDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStreamDao(database));
  }
}
