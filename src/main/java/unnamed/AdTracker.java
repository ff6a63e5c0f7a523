/*
 * Mutable holder for the tracking data of one ad position request, with plain getters and setters.
 * No setter validates or derives anything, and nothing here keeps fields consistent with each
 * other. Callers fill it in and read it back as needed.
 */
package unnamed;

/**
 * 广告位一次请求的跟踪信息
 */
public class AdTracker {
    private long createTime;
    /**
     * Boxed, so it can be null to mean unset. ecpmValue is a separate primitive that defaults to
     * 0.0 and is never synced with this field.
     */
    private Double ecpm;
    /**
     * Defaults to 0 until set.
     */
    private int maxRetry;
    private String placement;
    private String placementId;
    /**
     * Defaults to 0, the same as an explicitly set first position.
     */
    private int position;
    private String adId;
    private double ecpmValue;
    private long loadTime;
    private String posId;
    private String requestId;
    private String source;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public double getEcpmValue() {
        return ecpmValue;
    }

    public void setEcpmValue(double ecpmValue) {
        this.ecpmValue = ecpmValue;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Declared after the other accessors, but it is an ordinary field like the rest and starts as
     * null.
     */
    private String statsValue;

    public String getStatsValue() {
        return statsValue;
    }

    public void setStatsValue(String statsValue) {
        this.statsValue = statsValue;
    }
}
