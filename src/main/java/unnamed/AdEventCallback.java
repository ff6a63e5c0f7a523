package unnamed;

/**
 * SDK 配置中应用登记的广告事件回调
 */
public interface AdEventCallback extends AdCallback2 {
}
