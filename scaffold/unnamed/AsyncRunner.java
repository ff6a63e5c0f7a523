package unnamed;

// scaffold: AsyncRunner belongs to the ads area; declarations only, until its real file is in the build
public class AsyncRunner {
    public static AsyncRunner getInstance() {
        return null;
    }

    public static void execute(Runnable runnable) {
    }
}
