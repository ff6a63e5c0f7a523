/*
 * Both entry points end in one pay call that passes 1 and the request, with a null activity when
 * called through startPayment. loading is cleared on success, on error and when no service exists.
 * lastResult keeps only the latest successful result and stays null until one arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

/** Places an order through the inner-buy service and keeps the last order it placed */
public class PayHelper {
    private static volatile boolean loading;
    private static volatile PayResult lastResult;

    public static void setLoading(boolean value) {
        loading = value;
    }

    public static PayResult getPayInfo() {
        return lastResult;
    }

    public static void startPayment(Context context, PayRequest request) {
        startPaymentInActivity(context, request, null);
    }

    public static void startPaymentInActivity(Context context, PayRequest request, Activity activity) {
        FunctionInnerBuy service = AppManager.getInnerBuyService();
        if (service == null) {
            loading = false;
            return;
        }
        service.pay(activity, 1, request, result -> {
            lastResult = result;
            loading = false;
        }, error -> loading = false);
    }
}
