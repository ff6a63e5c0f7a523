package unnamed;

public class AnalyticsReporter2 {
    public static AnalyticsReporter2 getInstance() { return new AnalyticsReporter2(); }
    public void init(boolean allowed) {}
}
