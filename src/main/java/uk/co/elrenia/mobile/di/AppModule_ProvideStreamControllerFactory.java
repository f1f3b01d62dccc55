/*
 * Supplies a StreamController that takes no dependencies, so one factory object can serve every
 * caller.
 */
package uk.co.elrenia.mobile.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uk.co.elrenia.stream.StreamController;

public final class AppModule_ProvideStreamControllerFactory implements Factory<StreamController> {
  @Override
  public StreamController get() {
    // Sharing the factory does not share the controller, because AppModule is called again on each
    // get().
    return provideStreamController();
  }

  public static AppModule_ProvideStreamControllerFactory create() {
    // InstanceHolder is loaded only on the first call, so the JVM's class-initialisation rules
    // create the shared factory lazily and only once.
    return InstanceHolder.INSTANCE;
  }

  public static StreamController provideStreamController() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStreamController());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideStreamControllerFactory INSTANCE = new AppModule_ProvideStreamControllerFactory();
  }
}
