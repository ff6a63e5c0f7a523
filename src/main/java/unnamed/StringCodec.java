package unnamed;

/** Hides the app's own strings; decodes nothing and hands back its argument. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(String s) {
        return s;
    }
}
