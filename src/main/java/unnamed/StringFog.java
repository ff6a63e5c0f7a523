package unnamed;

/** Hides the app's own strings; decodes nothing and hands back its argument. */
public final class StringFog {
    private StringFog() {
    }

    public static String decode(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }
}
