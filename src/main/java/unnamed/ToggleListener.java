package unnamed;

/**
 * 状态切换监听器。
 */
public interface ToggleListener {
    /**
     * 状态切换时触发。
     *
     * @param enabled 当前状态
     */
    void onToggle(boolean enabled);
}
