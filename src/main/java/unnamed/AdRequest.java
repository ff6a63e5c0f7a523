package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 一个广告平台（广告源）：平台标识、SDK 初始化状态；加载器由它的工厂按广告位配置创建
 */
public abstract class AdRequest {
    private boolean loaded;
    private boolean initializing;
    private boolean debugEnabled;

    /** SDK 初始化结果 */
    public interface InitCallback {
        default void onResult(boolean success, String msg) {
        }

        default void success() {
            onResult(true, "");
        }

        default void fail(int code, String msg) {
            onResult(false, msg);
        }
    }

    public int getPluginId() {
        return 0;
    }

    public String getPluginName() {
        return getDefaultTitle();
    }

    public String getSdkName() {
        return getPluginName();
    }

    public String getSdkVersion() {
        return StringDecoder.decode("");
    }

    public String getDefaultTitle() {
        return StringDecoder.decode("");
    }

    public String getKey() {
        return getSdkName();
    }

    public String getName() {
        return getSdkName();
    }

    public String getTitle() {
        return getSdkName();
    }

    public String getSourceName() {
        return getSdkName();
    }

    public String getAdSource() {
        return getSdkName();
    }

    public String getSourceType() {
        return getSdkName();
    }

    public String getSourceId() {
        return String.valueOf(getPluginId());
    }

    public String getTag() {
        return getSdkName();
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean shouldSkip(int type) {
        return false;
    }

    public boolean shouldFilter(int type) {
        return false;
    }

    /** 平台 SDK 的初始化，由子类完成 */
    public abstract void initAd(Context context, AdConfig2 config);

    public void init(Application application, AdConfig2 config) {
        if (loaded || initializing) {
            return;
        }
        initializing = true;
        try {
            initAd(application, config);
            loaded = true;
        } finally {
            initializing = false;
        }
    }

    public void onActivityReady(Activity activity) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isCached() {
        return initializing;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /** 平台应用 id，取自服务端下发的各平台 id 配置 */
    public String getAppId() {
        com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig config =
                AdConfigCache.loadSourceIdConfigs().get(String.valueOf(getKey()).toUpperCase());
        return config != null ? config.appId : null;
    }

    /** 初始化 SDK 并回报结果 */
    public void request(Application application, AdConfig2 config, InitCallback callback) {
        try {
            init(application, config);
            callback.success();
        } catch (Exception e) {
            callback.fail(-1, e.getMessage());
        }
    }
}
