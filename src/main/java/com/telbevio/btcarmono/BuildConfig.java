package com.telbevio.btcarmono;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telbevio.loopvideorecorder";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8201;
  public static final String VERSION_NAME = "8.2.01";
}
