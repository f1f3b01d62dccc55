package uk.co.elrenia.mobile.feature.studio;

public final class R {
  private R() {
  }
}
