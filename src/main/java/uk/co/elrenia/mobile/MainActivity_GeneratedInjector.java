/*
 * ActivityC implements this, so a MainActivity's fields are filled from activity scope.
 */
package uk.co.elrenia.mobile;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
