package com.pedro.library;

public final class R {
  private R() {}

  public static final class attr {
    public static int aspectRatioMode = 0x7f03002f;
    public static int isFlipHorizontal = 0x7f0300aa;
    public static int isFlipVertical = 0x7f0300ab;

    private attr() {}
  }

  public static final class id {
    public static int adjust = 0x7f09003b;
    public static int fill = 0x7f09005d;
    public static int none = 0x7f09007f;

    private id() {}
  }

  public static final class styleable {
    public static int[] OpenGlView = { 0x7f03002f, 0x7f0300aa, 0x7f0300ab };
    public static int OpenGlView_aspectRatioMode = 0;
    public static int OpenGlView_isFlipHorizontal = 1;
    public static int OpenGlView_isFlipVertical = 2;

    private styleable() {}
  }
}
