/*
 * Holds fixed build constants for the file-downloader library package, as compile-time values with
 * no logic.
 */
package unnamed;

public final class FileDownloadConstants {
    public static final String EMPTY_TEXT = "";

    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = -1;
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0";
    public static final String PACKAGE_NAME = "com.liulishuo.filedownloader";

    @Deprecated
    public static final String LIBRARY_PACKAGE = "com.liulishuo.filedownloader";
}
