package unnamed;

import android.content.Context;

// scaffold: PaymentClient belongs to the ads area (gaps.md row "ads"); declarations only, until its real file is in the build
public class PaymentClient {
    public static PaymentClient getInstance() {
        return new PaymentClient();
    }

    public void pay(Context context, Object payInfo) {
    }
}
