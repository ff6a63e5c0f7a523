/*
 * Compile-time constants for a release build: debug off, the build type, an application id, and a
 * matching version code and name.
 */
package unnamed;

public final class CsjBuildConfig {
  public static final boolean debug = false;
  public static final String buildType = "release";
  public static final String applicationId = "com.talratra.guang.adsource.csjsource";
  public static final int versionCode = 30902;
  public static final String versionName = "3.9.0.2";
}
