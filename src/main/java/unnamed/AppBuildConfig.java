/*
 * Compile-time build constants for a release build with debugging switched off.
 */
package unnamed;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalritro.pipi.wallpaper.network";
  public static final String BUILD_TYPE = "release";
}
