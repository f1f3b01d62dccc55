/*
 * Holds the same class-name string as the BindsModule key holder, so the boolean map and the view
 * model map use the same key for this view model.
 */
package uk.co.elrenia.mobile.feature.pcsble;

public final class PcsBleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "uk.co.elrenia.mobile.feature.pcsble.PcsBleViewModel";

   static PcsBleViewModel keepFieldType;
}
