package ru.welvebex.pro.welvebex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "ru.welvebex.pro.welvebex";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 375;
  public static final String VERSION_NAME = "3.75";
}
