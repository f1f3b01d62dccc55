package uk.co.elrenia.mobile.feature.scoring;

/**
 * Keeps the class name of {@link ScoringViewModel} used as its lazy class key.
 */
public final class ScoringViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Has to equal ScoringViewModel's full class name, package included.
   */
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.scoring.ScoringViewModel";

  static ScoringViewModel keepFieldType;
}
