package uk.co.elrenia.mobile.feature.home;

/**
 * Keeps the class name of {@link RemoteControlViewModel} used as its lazy class key.
 */
public final class RemoteControlViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Has to equal RemoteControlViewModel's full class name, package included.
   */
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.home.RemoteControlViewModel";

  static RemoteControlViewModel keepFieldType;
}
