package unnamed;

// scaffold: TextUtil belongs to the ads area; declarations only, until its real file is in the build
public class TextUtil {
    public static String hash(String text) {
        return null;
    }
}
