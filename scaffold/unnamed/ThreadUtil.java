package unnamed;

public class ThreadUtil {
    public static void delay(long millis) {}
}
