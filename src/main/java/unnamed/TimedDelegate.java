/*
 * Wraps each RemoteApi method around the SessionProvider singleton. It reads the wall clock in
 * milliseconds before and after the delegated call, then prints the elapsed time to standard
 * output when it passes a fixed limit. No state is kept between calls, and every method looks up
 * the instance afresh.
 */
package unnamed;

/**
 * Forwards each call to the shared {@link SessionProvider} and prints the call's
 * duration when it exceeds the threshold.
 */
public class TimedDelegate extends BaseSdk implements RemoteApi {
    @Override
    public void relayPayload(String text, String label, RemoteApi.Callback command) {
        long start = System.currentTimeMillis();
        // The callback is handed through unchanged, so whether it runs before this returns depends
        // on the provider.
        SessionProvider.getInstance().relayPayload(text, label, command);
        // Despite its name, end holds the elapsed milliseconds, not an end time.
        long end = System.currentTimeMillis() - start;
        // The comparison is strictly greater, so a duration equal to the limit prints nothing.
        if (end > 1733816520013L) {
            System.out.println(end + "ms)");
        }
    }

    @Override
    public String fetchLabel() {
        long start = System.currentTimeMillis();
        // The result is held in a local so the timing check runs before it is returned.
        String id = SessionProvider.getInstance().fetchLabel();
        long end = System.currentTimeMillis() - start;
        if (end > 1733816520013L) {
            System.out.println(end + "ms)");
        }
        return id;
    }

    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        boolean result = SessionProvider.getInstance().isReady();
        long end = System.currentTimeMillis() - start;
        if (end > 1733816520013L) {
            System.out.println(end + "ms)");
        }
        return result;
    }

    @Override
    public void applyConfig(String name, RemoteApi.Callback command) {
        long start = System.currentTimeMillis();
        SessionProvider.getInstance().applyConfig(name, command);
        long end = System.currentTimeMillis() - start;
        if (end > 1733816520013L) {
            System.out.println(end + "ms)");
        }
    }

    @Override
    public long readCounter() {
        long start = System.currentTimeMillis();
        // The counter value is passed back unchanged; only the elapsed time is inspected.
        long count = SessionProvider.getInstance().readCounter();
        long end = System.currentTimeMillis() - start;
        if (end > 1733816520013L) {
            System.out.println(end + "ms)");
        }
        return count;
    }
}
