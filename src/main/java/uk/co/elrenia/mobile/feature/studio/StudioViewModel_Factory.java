/*
 * Creates StudioViewModel instances for Dagger from six providers held in fields: stream
 * repository, stream controller, API client provider, RTMP credentials store, local prefs store
 * and stream DAO. create() only wraps the providers, and no dependency is resolved until get()
 * runs. get() queries each provider in turn and hands the results to newInstance, which calls the
 * constructor, so each get() yields a fresh view model.
 */
package uk.co.elrenia.mobile.feature.studio;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.elrenia.mobile.database.StreamDao;
import uk.co.elrenia.shared.repository.ApiClientProvider;
import uk.co.elrenia.shared.repository.StreamRepository;
import uk.co.elrenia.stream.StreamController;

public final class StudioViewModel_Factory implements Factory<StudioViewModel> {
  private final Provider<StreamRepository> streamRepositoryProvider;

  private final Provider<StreamController> streamControllerProvider;

  private final Provider<ApiClientProvider> apiClientProvider;

  private final Provider<RtmpCredentialsStore> rtmpStoreProvider;

  private final Provider<StudioLocalPrefsStore> localPrefsProvider;

  private final Provider<StreamDao> streamDaoProvider;

  public StudioViewModel_Factory(Provider<StreamRepository> streamRepositoryProvider,
      Provider<StreamController> streamControllerProvider,
      Provider<ApiClientProvider> apiClientProvider,
      Provider<RtmpCredentialsStore> rtmpStoreProvider,
      Provider<StudioLocalPrefsStore> localPrefsProvider,
      Provider<StreamDao> streamDaoProvider) {
    this.streamRepositoryProvider = streamRepositoryProvider;
    this.streamControllerProvider = streamControllerProvider;
    this.apiClientProvider = apiClientProvider;
    this.rtmpStoreProvider = rtmpStoreProvider;
    this.localPrefsProvider = localPrefsProvider;
    this.streamDaoProvider = streamDaoProvider;
  }

  @Override
  public StudioViewModel get() {
    // Every provider is queried again on each call. Whether view models share a dependency
    // therefore depends on how that provider is scoped, not on this factory.
    return newInstance(streamRepositoryProvider.get(), streamControllerProvider.get(), apiClientProvider.get(), rtmpStoreProvider.get(), localPrefsProvider.get(), streamDaoProvider.get());
  }

  public static StudioViewModel_Factory create(
      Provider<StreamRepository> streamRepositoryProvider,
      Provider<StreamController> streamControllerProvider,
      Provider<ApiClientProvider> apiClientProvider,
      Provider<RtmpCredentialsStore> rtmpStoreProvider,
      Provider<StudioLocalPrefsStore> localPrefsProvider,
      Provider<StreamDao> streamDaoProvider) {
    return new StudioViewModel_Factory(streamRepositoryProvider, streamControllerProvider, apiClientProvider, rtmpStoreProvider, localPrefsProvider, streamDaoProvider);
  }

  /**
   * Static entry point that skips the providers. Callers that supply the dependencies directly
   * must pass them in the constructor's parameter order.
   */
  public static StudioViewModel newInstance(StreamRepository streamRepository,
      StreamController streamController, ApiClientProvider apiClientProvider,
      RtmpCredentialsStore rtmpStore, StudioLocalPrefsStore localPrefsStore, StreamDao streamDao) {
    return new StudioViewModel(streamRepository, streamController, apiClientProvider, rtmpStore, localPrefsStore, streamDao);
  }
}
