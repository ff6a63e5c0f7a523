/*
 * All three methods default to no-ops; implement only the steps needed.
 */
package unnamed;

/** 支付步骤的回调：确认开通、支付成功、支付失败 */
public interface PayCallback {
    default void onConfirm() {
    }

    default void onSuccess() {
    }

    default void onFailure(int code, String msg) {
    }
}
