package unnamed;

// scaffold: ProcessCleaner belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class ProcessCleaner {
    public static void init(String name) {
    }
}
