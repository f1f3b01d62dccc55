package uk.co.elrenia.mobile.feature.studio;

/**
 * Holds the class name used as the lazy map key of the StudioViewModel binding.
 */
public final class StudioViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal StudioViewModel's fully qualified name, or the lazy key will not match the class.
   */
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.studio.StudioViewModel";

  /**
   * Keeps the StudioViewModel type referenced so it is not stripped.
   */
  static StudioViewModel keepFieldType;
}
