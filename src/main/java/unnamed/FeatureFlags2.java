package unnamed;

public class FeatureFlags2 {
    public static boolean debugEnabled;

    public static boolean verboseLogging;
}
