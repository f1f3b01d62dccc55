/*
 * Holds RegisterViewModel's qualified name as the KeyModule lazy key; it must match the class.
 */
package uk.co.elrenia.mobile.feature.auth;

public final class RegisterViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static RegisterViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.auth.RegisterViewModel";
}
