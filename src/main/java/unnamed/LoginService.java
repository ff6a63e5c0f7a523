/*
 * Single-method interface that takes payment info and reports back through a VoidCallback.
 */
package unnamed;

import android.app.Application;

/** 微信支付：按服务端下发的支付信息拉起微信 */
public interface LoginService {
    void pay(Application application, String payInfo, VoidCallback callback);
}
