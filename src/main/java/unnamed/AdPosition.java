/*
 * Immutable wrapper for one request's ad id; getAdId and getPositionKey return the same value.
 */
package unnamed;

/**
 * 一次广告请求的广告位
 */
public class AdPosition {
    private final String adId;

    public AdPosition(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPositionKey() {
        return adId;
    }
}
