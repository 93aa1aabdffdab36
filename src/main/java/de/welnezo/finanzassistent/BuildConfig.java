package de.welnezo.finanzassistent;

/** The app's build constants (the ones a Gradle build generates), for a release build. */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.welnezo.finanzassistent";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
