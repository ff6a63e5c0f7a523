package unnamed;

// scaffold: RuntimeState belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class RuntimeState {
    public static int getValue() {
        return 0;
    }
}
