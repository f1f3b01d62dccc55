package uk.co.elrenia.mobile.feature.studio;

/**
 * Holds the class name used as the lazy map key of the StudioViewModel key entry.
 */
public final class StudioViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Same string as the binds key. Both must equal StudioViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.studio.StudioViewModel";

  /**
   * Keeps the StudioViewModel type referenced so it is not stripped.
   */
  static StudioViewModel keepFieldType;
}
