/*
 * Declares login, payment and direct-payment entry points a dialog host implements, each given an
 * activity or context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface DialogManager {
    void login(Activity activity, boolean isProAuth, CropResultListener callback);

    void pay(Activity activity, String payInfo, String orderNo, PayCallback callback);

    void payDirect(Context context, String payInfo);
}
