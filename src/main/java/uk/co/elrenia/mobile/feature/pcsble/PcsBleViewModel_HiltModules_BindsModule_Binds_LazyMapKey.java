/*
 * Holds the view model's fully qualified class name as a string. A lazy class key uses this string
 * in place of a Class object.
 */
package uk.co.elrenia.mobile.feature.pcsble;

public final class PcsBleViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.pcsble.PcsBleViewModel";

   static PcsBleViewModel keepFieldType;
}
