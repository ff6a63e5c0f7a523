package unnamed;

/**
 * 一次广告请求的广告位
 */
public class AdInfo2 {
    private final String adId;

    public AdInfo2(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPositionKey() {
        return adId;
    }
}
