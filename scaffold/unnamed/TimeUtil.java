package unnamed;

// scaffold: TimeUtil belongs to the ads area; declarations only, until its real file is in the build
public class TimeUtil {
    public static void saveTimestamp(long timestamp) {
    }
}
