/*
 * Holds LoginViewModel's qualified name as the BindsModule lazy key; it must match the class.
 */
package uk.co.elrenia.mobile.feature.auth;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.auth.LoginViewModel";
}
