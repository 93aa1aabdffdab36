/*
 * Fixed constants for a release build: debugging off, the package identifier, the build type and
 * version code 416.
 */
package com.fenbevex.bestsignswtoken;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenbevex.bestsignswtoken";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 416;
  public static final String VERSION_NAME = "";
}
