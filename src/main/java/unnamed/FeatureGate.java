/*
 * Holds one process-wide int flag that setFlag writes; volatile makes each write visible to other
 * threads.
 */
package unnamed;

public class FeatureGate {
    private static volatile int flag;

    public static void setFlag(int value) {
        flag = value;
    }
}
