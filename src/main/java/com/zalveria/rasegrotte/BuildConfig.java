package com.zalveria.rasegrotte;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.zalveria.rasegrotte.qc15";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.5.0";
}
