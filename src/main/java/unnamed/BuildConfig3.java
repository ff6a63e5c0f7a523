/*
 * Fixed constants for a release build with debugging off; the deprecated application id and the
 * library package name hold the same value.
 */
package unnamed;

public final class BuildConfig3 {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "de.hdodenhof.circleimageview";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "de.hdodenhof.circleimageview";
}
