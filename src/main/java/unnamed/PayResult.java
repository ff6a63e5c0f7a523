/*
 * Holds an order number and exposes it as the FunctionInnerBuy callback id; getId equals
 * getOrderNo, null until set.
 */
package unnamed;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

public class PayResult implements FunctionInnerBuy.Callback {
    private String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String getId() {
        return orderNo;
    }
}
