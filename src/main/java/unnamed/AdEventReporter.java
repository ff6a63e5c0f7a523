package unnamed;

/**
 * 广告事件上报类接口
 * 定义广告事件记录和上报的方法
 */
public interface AdEventReporter {

    String TAG = StringDecoder.decode("");

    /**
     * 记录广告事件
     * @param eventType     事件类型
     * @param adType        广告类型
     * @param adId          广告ID
     * @param isSuccess     是否成功
     * @param isVideoAd     是否为视频广告
     */
    int recordAdEvent(String eventType, String adType, String adId, boolean isSuccess, boolean isVideoAd);

    /**
     * 上报广告展示
     * @param adType     广告类型
     * @param source     来源
     * @param adId       广告ID
     */
    void reportAdShow(String adType, String source, String adId);

    /**
     * 上报广告加载
     * @param adType     广告类型
     * @param source     来源
     * @param adId       广告ID
     * @param errorCode  错误代码
     * @param message    消息
     */
    void reportAdLoad(String adType, String source, String adId, int errorCode, String message);
}
