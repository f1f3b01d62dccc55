/*
 * Fills a MainActivity's streamController and authRepository fields from two providers stored at
 * construction. The create method and the constructor only store the providers. injectMembers
 * fetches one value from each, stream controller first, and hands it to the static setters, which
 * callers may also use directly.
 */
package uk.co.elrenia.mobile;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.elrenia.shared.repository.AuthRepository;
import uk.co.elrenia.stream.StreamController;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<StreamController> streamControllerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public MainActivity_MembersInjector(Provider<StreamController> streamControllerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.streamControllerProvider = streamControllerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<StreamController> streamControllerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new MainActivity_MembersInjector(streamControllerProvider, authRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectStreamController(instance, streamControllerProvider.get());
    injectAuthRepository(instance, authRepositoryProvider.get());
  }

  /**
   * Assigns the field directly, so the field in MainActivity cannot be private; no null check is
   * made on either argument.
   */
  public static void injectStreamController(MainActivity instance,
      StreamController streamController) {
    instance.streamController = streamController;
  }

  public static void injectAuthRepository(MainActivity instance,
      AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }
}
