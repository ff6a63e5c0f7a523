package unnamed;

// scaffold: PackageHelper belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class PackageHelper {
    public static void refreshNetwork() {
    }
}
