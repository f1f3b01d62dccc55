package uk.co.elrenia.mobile.ui;

public final class R {
  private R() {
  }

  public static final class font {
    private font() {
    }

    public static int archivo_extrabold = 0x7f080000;

    public static int dm_sans_bold = 0x7f080001;

    public static int dm_sans_medium = 0x7f080002;

    public static int dm_sans_regular = 0x7f080003;
  }
}
