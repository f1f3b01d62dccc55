package uk.co.elrenia.mobile.feature.scoring;

/**
 * Keeps the class name of {@link ScorerQrViewModel} used as its lazy class key.
 */
public final class ScorerQrViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Has to equal ScorerQrViewModel's full class name, package included.
   */
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.scoring.ScorerQrViewModel";

  static ScorerQrViewModel keepFieldType;
}
