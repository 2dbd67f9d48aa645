package com.lorreZa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.SorryLoveNotesandMessages";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comSorryLoveNotesandMessages";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
