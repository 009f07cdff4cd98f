package com.obvanix.qrcode.test;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obvanix.qrcode.test";
  public static final String BUILD_TYPE = "release";
}
