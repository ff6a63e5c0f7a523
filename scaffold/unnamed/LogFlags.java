package unnamed;

// scaffold: LogFlags belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class LogFlags {
    public static boolean debug;
}
