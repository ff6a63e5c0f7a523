/*
 * By default onError forwards to onLoadFailed and loadPosition forwards to onConfigReceived, both
 * of which are no-ops; overriding onError directly bypasses onLoadFailed.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置请求的结果回调；onError / loadPosition 与 onLoadFailed / onConfigReceived 是同一结果的两种叫法
 */
public interface PositionConfigCallback {
    default void onError(int code, String msg) {
        onLoadFailed(code, msg);
    }

    default void loadPosition(PositionConfigBean config) {
        onConfigReceived(config);
    }

    default void onLoadFailed(int code, String msg) {
    }

    default void onConfigReceived(PositionConfigBean config) {
    }
}
