/*
 * Reports whatever AppManager.isDebugEnabled returns at call time.
 */
package unnamed;

/**
 * 本地预置广告配置是否让位于同步状态
 */
public class PresetConfigFlag {
    public static boolean isEnabled() {
        return AppManager.isDebugEnabled();
    }
}
