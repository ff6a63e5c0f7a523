/*
 * Carries one of three payloads, chosen by the constructor: an action with a code, a loader, or
 * extras with a code and a position type. Fields that the chosen constructor skips stay at their
 * defaults.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告事件：EventBus 上的广告状态（action 与 code，插屏展示为 0、缓存成功为 1），
 * 或广告池中的一条加载器、一次预加载结果
 */
public class AdEvent {
    /**
     * Defaults to empty, so toString on a loader or extras event prints " 0". An action
     * constructor given null prints e.g. "null 5".
     */
    private String action = "";
    private int code;
    private int positionType;
    private AdLoader loader;
    private AdExtras extras;

    public AdEvent(String action, int code) {
        this.action = action;
        this.code = code;
    }

    public AdEvent(AdLoader loader) {
        this.loader = loader;
    }

    public AdEvent(AdExtras extras, int code, int positionType) {
        this.extras = extras;
        this.code = code;
        this.positionType = positionType;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public int getPositionType() {
        return positionType;
    }

    public AdLoader getLoader() {
        return loader;
    }

    public AdExtras getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return action + " " + code;
    }
}
