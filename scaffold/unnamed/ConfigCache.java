package unnamed;

// scaffold: ConfigCache belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class ConfigCache {
    public static void init() {
    }

    public static void saveStatus() {
    }
}
