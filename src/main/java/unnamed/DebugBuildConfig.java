/*
 * Release build constants: debug flag off, the build type and an application id.
 */
package unnamed;

public final class DebugBuildConfig {
  public static final boolean debug = false;
  public static final String buildType = "release";
  public static final String applicationId = "com.kunminx.unpeeklivedata";
}
