/*
 * onCanceled defaults to doing nothing, so only onResult must be implemented.
 */
package unnamed;

/**
 * 访问检查的结果回调：onResult(true) 表示访问受限
 */
public interface AdCompletionListener {
    void onResult(boolean result);

    default void onCanceled() {
    }
}
