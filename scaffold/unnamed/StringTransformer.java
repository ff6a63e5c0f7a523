package unnamed;

// scaffold: StringTransformer belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class StringTransformer {
    public static String transform(String input) {
        return null;
    }
}
