/*
 * Integer codes for ad load state: 1 loading, 2 loaded.
 */
package unnamed;

public class StateCodes {
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
}
