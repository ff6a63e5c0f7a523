/*
 * Models one ad platform. It has a set of name accessors that all lead back to getSdkName, and a
 * small init state machine around the abstract initAd. init and startSdk run initAd, set the
 * loaded flag once it returns, and report through InitCallback; request is the Application entry
 * into startSdk. The loaded flag is shared by init, startSdk, markSdkReady, isLoaded and
 * isPendingInit. The initializing flag is true only while init is inside initAd. getAppId looks up
 * the platform's app id in AdConfigCache under the upper-cased key.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * 一个广告平台（广告源）：平台标识、SDK 初始化状态；加载器由它的工厂按广告位配置创建
 */
public abstract class AdRequest {
    /**
     * Set once initAd returns normally, or by markSdkReady. While it is true, init returns at once
     * without calling initAd again.
     */
    private boolean loaded;
    /**
     * True only while init is inside initAd, so an init call made from within initAd returns at
     * once.
     */
    private boolean initializing;
    private boolean debugEnabled;

    /** SDK 初始化结果 */
    public interface InitCallback {
        /**
         * The one method implementers need to override, since success and fail both end up here.
         */
        default void onResult(boolean success, String msg) {
        }

        /**
         * Reports success with an empty message.
         */
        default void success() {
            onResult(true, "");
        }

        /**
         * The numeric code is dropped and only the message reaches onResult, so a failure with a
         * null message arrives as (false, null).
         */
        default void fail(int code, String msg) {
            onResult(false, msg);
        }
    }

    /**
     * Default id 0, which getSourceId turns into "0"; platforms override it.
     */
    public int getPluginId() {
        return 0;
    }

    public String getPluginName() {
        // Name chain: getPluginName falls back to getDefaultTitle, and getSdkName falls back to
        // getPluginName. Every key, name, tag and source accessor below returns getSdkName, so
        // overriding one link renames all of them.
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

    /**
     * String form of getPluginId, so with the default id the result is "0".
     */
    public String getSourceId() {
        return String.valueOf(getPluginId());
    }

    public String getTag() {
        return getSdkName();
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * By default no ad type is skipped or filtered; platforms override these two to exclude types.
     */
    public boolean shouldSkip(int type) {
        return false;
    }

    public boolean shouldFilter(int type) {
        return false;
    }

    /** 平台 SDK 的初始化，由子类完成 */
    public abstract void initAd(Context context, AdSdkConfig config);

    /**
     * One-shot init that returns early when already loaded or still inside initAd. If initAd
     * throws, the finally block clears initializing while loaded stays false. The exception then
     * reaches the caller, and a later call tries again.
     */
    public void init(Application application, AdSdkConfig config) {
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

    /**
     * Returns initializing, not any cache state: true only while init is running initAd.
     */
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
        // Keys are matched in upper case, e.g. a key "abc" is looked up as "ABC". String.valueOf
        // turns a null key into "null", so it is looked up as "NULL". Returns null when there is
        // no entry.
        com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig config =
                AdConfigCache.loadSourceIdConfigs().get(String.valueOf(getKey()).toUpperCase());
        return config != null ? config.appId : null;
    }

    /** 初始化 SDK 并回报结果 */
    public void request(Application application, AdSdkConfig config, InitCallback callback) {
        // An Application is a Context, so startSdk takes its init branch and the double-init guard
        // applies.
        startSdk(application, config, callback);
    }

    /** 初始化并启动 SDK；异步启动的平台覆盖它，启动完成后调用 {@link #markSdkReady()} 并回报 */
    public void startSdk(Context context, AdSdkConfig config, InitCallback callback) {
        try {
            // Only the Application path goes through init's guard. Any other Context calls initAd
            // directly on every call and marks loaded whatever happened before.
            if (context instanceof Application) {
                init((Application) context, config);
            } else {
                initAd(context, config);
                loaded = true;
            }
            // Also reached when init returned early because the SDK was already loaded, so
            // repeated starts each report success.
            if (callback != null) {
                callback.success();
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.fail(-1, e.getMessage());
            }
        }
    }

    /** SDK 已启动完成 */
    public boolean isPendingInit() {
        // Reads the same flag as isLoaded: true once initAd has returned or markSdkReady was
        // called.
        return loaded;
    }

    protected void markSdkReady() {
        // For subclasses whose startSdk override finishes asynchronously; until they call this,
        // isLoaded stays false.
        loaded = true;
    }

    /** 平台返回的状态码表示成功 */
    public boolean isStatusOk(int code) {
        // By default only code 0 counts as success.
        return code == 0;
    }

    /** 平台返回的状态码值得重试 */
    public boolean isRetryableStatus(int code) {
        return false;
    }

    /** 用户是否同意了隐私政策（平台据此决定能否采集设备信息） */
    public void setPrivacyAgreed(boolean privacyAgreed) {
    }

    /** 平台在广告类型表 {@link AdSourceTypeMap} 里的名字 */
    public String getPlacementId() {
        return getSdkName();
    }
}
