/*
 * Turns an Android Context into the app's ElreNiaDatabase through AppModule.INSTANCE, and offers a
 * static entry point that needs no Provider.
 */
package uk.co.elrenia.mobile.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.co.elrenia.mobile.database.ElreNiaDatabase;

/**
 * Supplies ElreNiaDatabase from a Context. Nothing is cached here, so each get() calls
 * AppModule.provideDatabase again.
 */
public final class AppModule_ProvideDatabaseFactory implements Factory<ElreNiaDatabase> {
  /**
   * Resolved on every get(), so which Context reaches AppModule depends on how this provider is
   * scoped.
   */
  private final Provider<Context> contextProvider;

  public AppModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ElreNiaDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static AppModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideDatabaseFactory(contextProvider);
  }

  /**
   * Rejects a null database from AppModule with NullPointerException.
   */
  public static ElreNiaDatabase provideDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(context));
  }
}
