/*
 * Supplies StreamController instances to Dagger. The factory needs no dependencies, so one shared
 * factory is reused while each get() builds a new controller.
 */
package uk.co.elrenia.stream;

import dagger.internal.Factory;

public final class StreamController_Factory implements Factory<StreamController> {
  @Override
  public StreamController get() {
    return newInstance();
  }

  public static StreamController_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static StreamController newInstance() {
    return new StreamController();
  }

  /**
   * The holder class is initialized on the first create() call, which creates the shared instance
   * then.
   */
  private static final class InstanceHolder {
    private static final StreamController_Factory INSTANCE = new StreamController_Factory();
  }
}
