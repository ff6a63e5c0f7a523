package unnamed;

/**
 * 隐私协议流程回调：onStateChanged 0 弹出、1 同意、2 拒绝；onNext 继续启动
 */
public interface NavCallback {
    void onNext();

    default void onStateChanged(int state) {
    }
}
