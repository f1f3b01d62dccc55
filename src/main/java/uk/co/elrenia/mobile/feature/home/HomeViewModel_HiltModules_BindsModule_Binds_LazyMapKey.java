package uk.co.elrenia.mobile.feature.home;

/**
 * Keeps the class name of {@link HomeViewModel} used as its lazy class key.
 */
public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Has to equal HomeViewModel's full class name, package included.
   */
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
