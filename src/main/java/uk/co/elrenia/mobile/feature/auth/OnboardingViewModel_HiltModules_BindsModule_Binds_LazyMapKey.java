/*
 * Holds OnboardingViewModel's qualified name as the BindsModule lazy key; it must match the class.
 */
package uk.co.elrenia.mobile.feature.auth;

public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OnboardingViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.auth.OnboardingViewModel";
}
