/*
 * Declares in-app purchase calls whose results and errors come back through success and failure
 * callbacks. The default methods turn a Builder's product id and extra into a PayRequest and pass
 * it to pay, along with an activity and pay type, or to payDirect without them. setSessionId keeps
 * no value of its own and routes through setUserId.
 */
package com.talratra.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.FailureCallback;
import unnamed.OrderStatus;
import unnamed.PayRequest;
import unnamed.PayResult;
import unnamed.SuccessCallback;
import unnamed.VipInfo;

/** 内购服务：商品、下单支付（微信 / 支付宝）、订单与会员状态 */
public interface FunctionInnerBuy {

    String getUserId();

    void setUserId(String accountId);

    void getProductList(String productId, SuccessCallback<JSONArray> success, FailureCallback failure);

    void getAllProductList(SuccessCallback<JSONArray> success, FailureCallback failure);

    void activate(String productId, SuccessCallback<String> success, FailureCallback failure);

    void pay(Activity activity, int source, PayRequest request, SuccessCallback<PayResult> success, FailureCallback failure);

    void payOnTopActivity(PayRequest request, SuccessCallback<PayResult> success, FailureCallback failure);

    void getVipInfo(SuccessCallback<VipInfo> success);

    void queryOrderStatus(String orderNo, SuccessCallback<OrderStatus> success, FailureCallback failure);

    void getOrderList(SuccessCallback<JSONArray> success, FailureCallback failure);

    void payDirect(PayRequest request, SuccessCallback<PayResult> success, FailureCallback failure);

    /**
     * Has no storage of its own: the value goes wherever setUserId puts it.
     */
    default void setSessionId(String sessionId) {
        setUserId(sessionId);
    }

    /** 按支付方式（PayType.code：1 微信，2 支付宝）下单支付 */
    default void payGoods(Activity activity, int payType, Builder builder, SuccessCallback<PayResult> success, FailureCallback failure) {
        // The payType argument becomes pay's source; the builder's own payType field is not read
        // here.
        pay(activity, payType, new PayRequest(builder.getProductId(), builder.getExtra()), success, failure);
    }

    /** 签约（自动续费）商品走支付宝直接签约 */
    default void payWithSign(Builder builder, SuccessCallback<PayResult> success, FailureCallback failure) {
        // No activity or pay type is passed, so payDirect gets only the request.
        payDirect(new PayRequest(builder.getProductId(), builder.getExtra()), success, failure);
    }

    interface Callback {
        String getId();
    }

    class Builder {
        private String productId;
        private int payType;
        /**
         * Defaults to an empty string, so a builder used without setExtra still passes a non-null
         * extra.
         */
        private String extra = "";

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public String getProductId() {
            return productId;
        }

        public Builder setPayType(int payType) {
            this.payType = payType;
            return this;
        }

        public int getPayType() {
            return payType;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public String getExtra() {
            return extra;
        }
    }
}
