/*
 * Holds LoginViewModel's qualified name as the KeyModule lazy key; it must match the class.
 */
package uk.co.elrenia.mobile.feature.auth;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.auth.LoginViewModel";
}
