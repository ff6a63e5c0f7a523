package unnamed;

public class ThreadHelper {
    public static void runDelayed(Runnable runnable, long delay) {}
}
