package unnamed;

// scaffold: FirstRunFlag belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class FirstRunFlag {
    public static boolean check() {
        return false;
    }
}
