package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告事件：EventBus 上的广告状态（code / action），或广告池中的一条加载器
 */
public class AdEvent {
    private String code;
    private int action;
    private int positionType;
    private AdLoader loader;
    private AdExtras extras;

    public AdEvent(String code, int action) {
        this.code = code;
        this.action = action;
    }

    public AdEvent(AdLoader loader) {
        this.loader = loader;
    }

    public AdEvent(AdExtras extras, int action, int positionType) {
        this.extras = extras;
        this.action = action;
        this.positionType = positionType;
    }

    public String getCode() {
        return code;
    }

    public int getAction() {
        return action;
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
}
