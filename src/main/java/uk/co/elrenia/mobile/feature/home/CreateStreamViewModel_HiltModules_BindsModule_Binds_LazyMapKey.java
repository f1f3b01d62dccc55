package uk.co.elrenia.mobile.feature.home;

/**
 * Keeps the class name of {@link CreateStreamViewModel} used as its lazy class key.
 */
public final class CreateStreamViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Has to equal CreateStreamViewModel's full class name, package included.
   */
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.home.CreateStreamViewModel";

  static CreateStreamViewModel keepFieldType;
}
