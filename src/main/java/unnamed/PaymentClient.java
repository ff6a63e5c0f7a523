package unnamed;

import android.content.Context;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

/** Before a new order, asks the server for the state of the last order placed */
public class PaymentClient {
    private static final PaymentClient INSTANCE = new PaymentClient();

    public static PaymentClient getInstance() {
        return INSTANCE;
    }

    public void pay(Context context, PayResult lastOrder) {
        FunctionInnerBuy service = AppManager.getInnerBuyService();
        if (service == null || lastOrder == null || lastOrder.getOrderNo() == null) {
            return;
        }
        service.queryOrderStatus(lastOrder.getOrderNo(), status -> {
        }, error -> {
        });
    }
}
