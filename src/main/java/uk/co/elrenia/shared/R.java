package uk.co.elrenia.shared;

public final class R {
  private R() {
  }
}
