package unnamed;

import android.app.Activity;
import android.content.Context;

// scaffold: PayHelper belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class PayHelper {
    public static void setLoading(boolean loading) {
    }

    public static Object getPayInfo() {
        return null;
    }

    public static void startPayment(Context context, PayRequest request) {
    }

    public static void startPaymentInActivity(Context context, PayRequest request, Activity activity) {
    }
}
