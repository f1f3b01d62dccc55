package uk.co.elrenia.mobile;

public final class R {
  private R() {}

  public static final class color {
    public static int app_background = 0x7f05001d;
    public static int ic_launcher_background = 0x7f050041;

    private color() {}
  }

  public static final class drawable {
    public static int ic_launcher = 0x7f070073;
    public static int ic_launcher_monochrome = 0x7f070074;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0f001c;

    private string() {}
  }

  public static final class style {
    public static int Theme_ElreNia = 0x7f10010f;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config = 0x7f120000;

    private xml() {}
  }
}
