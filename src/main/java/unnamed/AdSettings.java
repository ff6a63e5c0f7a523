/*
 * Holds the settings of one ad source as plain mutable state: platform, slot, label, unit, SDK
 * version, description, adapter and class names, token, app id and an integer sort order. Every
 * accessor reads or writes only its own field. Each accessor is wrapped in the same wall-clock
 * timing, which prints the elapsed milliseconds when they exceed a fixed threshold. The class is
 * abstract but declares no abstract methods, so callers hold a subclass instance. No field is
 * validated, so null strings pass straight through, and sortOrder starts at 0 until it is set.
 */
package unnamed;

public abstract class AdSettings {

    private String platform;
    private String slotId;
    private String label;
    private String unitId;
    private String sdkVersion;
    private String description;
    private String adapterName;
    private String className;
    private String token;
    private String appId;
    /**
     * Starts at 0 on a new instance; setSortOrder takes any int, negatives included, and nothing
     * here compares or sorts by it.
     */
    private int sortOrder;

    /**
     * Stores the label as given, null included; start and cost bracket only this single
     * assignment.
     */
    public void setLabel(String label) {
        final long start = System.currentTimeMillis();
        this.label = label;
        long cost = System.currentTimeMillis() - start;
        // Prints the elapsed milliseconds followed by "ms)" only when they exceed the constant;
        // the field has already been written, so the print does not change any state.
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    public String getUnitId() {
        final long start = System.currentTimeMillis();
        // Reads into a local first so the timing check can run between the read and the return
        // without reading the field again.
        String result = unitId;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

    /**
     * Returns null until setClassName is called; the value is a plain string, and nothing here
     * loads or resolves a class from it.
     */
    public String getClassName() {
        final long start = System.currentTimeMillis();
        String result = className;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519805L) System.out.println(cost + "ms)");
        return result;
    }

    /**
     * Returns 0 when setSortOrder was never called, since int fields default to zero.
     */
    public int getSortOrder() {
        final long start = System.currentTimeMillis();
        int result = sortOrder;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519805L) System.out.println(cost + "ms)");
        return result;
    }

    public String getDescription() {
        final long start = System.currentTimeMillis();
        String result = description;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

    /**
     * Replaces any earlier token outright; no previous value is kept.
     */
    public void setToken(String token) {
        final long start = System.currentTimeMillis();
        this.token = token;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    public void setSlotId(String slotId) {
        final long start = System.currentTimeMillis();
        this.slotId = slotId;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    public String getAdapterName() {
        final long start = System.currentTimeMillis();
        String result = adapterName;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

    /**
     * The unit id is stored without trimming or validation, so an empty string and null are both
     * kept as they are.
     */
    public void setUnitId(String unitId) {
        final long start = System.currentTimeMillis();
        this.unitId = unitId;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    public String getSdkVersion() {
        final long start = System.currentTimeMillis();
        String result = sdkVersion;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

    /**
     * Follows the same store-then-time pattern as the other setters; the app id has no link to any
     * other field in this class.
     */
    public void setAppId(String appId) {
        final long start = System.currentTimeMillis();
        this.appId = appId;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    public void setAdapterName(String adapterName) {
        final long start = System.currentTimeMillis();
        this.adapterName = adapterName;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    public String getLabel() {
        final long start = System.currentTimeMillis();
        String result = label;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

    public void setPlatform(String platform) {
        final long start = System.currentTimeMillis();
        this.platform = platform;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    public String getAppId() {
        final long start = System.currentTimeMillis();
        String result = appId;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

    public String getToken() {
        final long start = System.currentTimeMillis();
        String result = token;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

    public void setClassName(String className) {
        final long start = System.currentTimeMillis();
        this.className = className;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519805L) System.out.println(cost + "ms)");
    }

    /**
     * Accepts the full int range; no clamping takes place.
     */
    public void setSortOrder(int sortOrder) {
        final long start = System.currentTimeMillis();
        this.sortOrder = sortOrder;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    /**
     * Stores the SDK version string verbatim, with no parsing or format check.
     */
    public void setSdkVersion(String sdkVersion) {
        final long start = System.currentTimeMillis();
        this.sdkVersion = sdkVersion;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    public String getSlotId() {
        final long start = System.currentTimeMillis();
        String result = slotId;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

    public void setDescription(String description) {
        final long start = System.currentTimeMillis();
        this.description = description;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
    }

    /**
     * Returns whatever setPlatform last stored, or null if it was never called.
     */
    public String getPlatform() {
        final long start = System.currentTimeMillis();
        String result = platform;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1733816519806L) System.out.println(cost + "ms)");
        return result;
    }

}
