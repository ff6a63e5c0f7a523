/*
 * Static float-to-int conversions that delegate to DensityUtils, each timed with the same
 * wall-clock check.
 */
package unnamed;

public class FloatUtils {
    /**
     * Returns the DensityUtils result unchanged; the timing check only prints.
     */
    public static int floatToIntFallback(float value) {
        final long start = System.currentTimeMillis();
        int result = DensityUtils.floatToIntFallback(value);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519913L) System.out.println(cost + "ms)");
        return result;
    }

    public static int floatToInt(float value) {
        final long start = System.currentTimeMillis();
        int result = DensityUtils.floatToInt(value);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519913L) System.out.println(cost + "ms)");
        return result;
    }
}
