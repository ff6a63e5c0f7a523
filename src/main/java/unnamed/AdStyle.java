/*
 * Defines five fixed style constants, each an immutable triple of an integer code, an enabled flag
 * and a secure flag, plus an array listing all of them.
 */
package unnamed;

public class AdStyle {
    public static final AdStyle DEFAULT = new AdStyle(0, true, false);
    @Deprecated
    public static final AdStyle LEGACY = new AdStyle(1, true, true);
    public static final AdStyle NONE = new AdStyle(2, false, false);
    public static final AdStyle PRIMARY = new AdStyle(3, true, false);
    public static final AdStyle SECONDARY = new AdStyle(4, true, false);

    /**
     * The order here keeps codes ascending, so ALL[i].code equals i for each entry, from DEFAULT
     * at 0 to SECONDARY at 4.
     */
    public static final AdStyle[] ALL = new AdStyle[]{DEFAULT, LEGACY, NONE, PRIMARY, SECONDARY};

    public final int code;
    public final boolean enabled;

    public final boolean secure;

    public AdStyle(int code, boolean enabled, boolean secure) {
        this.code = code;
        this.enabled = enabled;
        this.secure = secure;
    }
}
