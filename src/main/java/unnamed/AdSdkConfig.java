/*
 * Holds the SDK-wide ad configuration, built through the nested AdConfigBuilder. The builder
 * records, for selected options, whether their setter was called. build() puts the matching
 * getDefault value in place of each option that was not set, then passes every value positionally
 * to the constructor. Many string getters pass their field through resolveAppParam instead of
 * returning it directly. That method prefers the app id, key or secret that AdConfigManager holds
 * for a named ad source, falling back to the stored field. toBuilder copies raw fields back into a
 * builder, and getAutoRefreshInterval clamps its field and writes it back on every read.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.talratra.guang.base.log.LogConfigE;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSdkConfig {
    public static final int AD_SOURCE_FLAG = 1;
    public static final int PARAM_APP_SECRET = 2;
    public static final int PARAM_APP_KEY = 1;
    /**
     * Type selectors for resolveAppParam: 0 reads AdSourceIDConfig.appId, 1 appKey and 2
     * appSecret. -1 skips the lookup altogether.
     */
    public static final int PARAM_APP_ID = 0;
    /**
     * 1 when the builder's setPriority was never called.
     */
    private int priority;
    private boolean enabledByDefault;
    /**
     * Also read by checkInitialized and written by setEnabled, so it can change after
     * construction.
     */
    private boolean sdkEnabled;
    private String placementKey;
    private String sourceAlias;
    private String placementKeyAlias;
    private String packageName;
    private String appChannel;
    /**
     * Raw fallback value. getDeviceTokenValue may return the server app key instead, and
     * setDeviceToken overwrites this field.
     */
    private String deviceTokenValue;
    private String versionName;
    private String fallbackName;
    private String displayName;
    private String sourceTitle;
    private String hostName;
    private String iconUrl;
    private String cachedValue;
    private String appIdAlias;
    /**
     * Has no builder default flag, so it is 0 unless setExpireTime was called; the same holds for
     * refreshInterval.
     */
    private int expireTime;
    private int refreshInterval;
    private String sourceKey;
    private String description;
    private AppManager.Callback2 callbackHolder;
    private String classNameValue;
    private String loaderClass;
    private String pageTitle;
    private String tokenValue;
    private String sourceListValue;
    private String sourceFlagValue;
    private String configValue;
    private String configName;
    private String configAlias;
    private String configTitle;
    private String configKey;
    private String configDesc;
    /**
     * True unless the builder explicitly set it to false.
     */
    private boolean rewardEnabled;
    private String configExtra;
    private String configExtra2;
    private List<String> sourceList;
    private boolean precacheEnabled;
    private boolean splashEnabled;
    private String sourceName;
    private String adPosition;
    private String userTag;
    private String userLabel;
    private String tagLabel;
    private String extraTag;
    private String extraKey;
    private String extraId;
    private boolean legacyMode;
    private boolean expired;
    @Deprecated
    private boolean deprecatedFlag;
    private String displayTitle;
    private String loaderKey;
    private String hostKey;
    private String adAppId;
    private String adAppKey;
    private boolean fallbackEnabled;
    private boolean cacheEnabled;
    /**
     * -1 when the builder never set it.
     */
    private int maxCount;
    private boolean loggingEnabled;
    private boolean verbose;
    private String requestTag;
    private boolean adFlag;
    private Class<? extends ServiceModule> serviceClass;
    private Class<? extends PageModule> pageClass;
    private AdCallback adCallback;
    private AdEventCallback adEventCallback;
    private Class<? extends Activity> activityClass;
    private SyncListeners syncListeners;
    private String appName;
    private String appVersion;
    private boolean httpsEnabled;
    /**
     * Null unless setLogConfigs was called with an array; the array is stored by reference.
     */
    private LogConfigE[] logConfigs;
    /**
     * Unflagged in the builder, so it defaults to false, unlike bannerModeFlag below.
     */
    private boolean bannerMode;
    private int fallbackPriority;
    private List<String> extraSourceList;
    private int adStatus;
    private RemoteConfig remoteConfig;
    /**
     * True by default, unlike bannerMode.
     */
    private boolean bannerModeFlag;
    private boolean preloadEnabled;
    private boolean adFlag2;
    private ParamResolver paramResolver;
    /**
     * Stored raw. getAutoRefreshInterval clamps it to 0 or to 30..120 and writes the clamped value
     * back here.
     */
    private int autoRefreshInterval;
    /**
     * An empty HashMap when the builder never set it; null only if setConfigMap(null) was called.
     */
    private Map<String, List<String>> configMap;

    /**
     * Assigns every parameter to the field of the same name with no validation or copying; lists,
     * maps and arrays are kept by reference. The parameter order must match the arguments in
     * AdConfigBuilder.build() exactly. Many neighbouring parameters share a type, so two swapped
     * arguments would still compile and silently land in the wrong fields.
     */
    public AdSdkConfig(int priority, boolean enabledByDefault, boolean sdkEnabled, String placementKey,
            String sourceAlias, String placementKeyAlias, String packageName, String appChannel,
            String deviceTokenValue, String versionName, String fallbackName, String displayName, String sourceTitle,
            String hostName, String iconUrl, String cachedValue, String appIdAlias, int expireTime,
            int refreshInterval, String sourceKey, String description, AppManager.Callback2 callbackHolder,
            String classNameValue, String loaderClass, String pageTitle, String tokenValue, String sourceListValue,
            String sourceFlagValue, String configValue, String configName, String configAlias, String configTitle,
            String configKey, String configDesc, boolean rewardEnabled, String configExtra, String configExtra2,
            List<String> sourceList, boolean precacheEnabled, boolean splashEnabled, String sourceName,
            String adPosition, String userTag, String userLabel, String tagLabel, String extraTag, String extraKey,
            String extraId, boolean legacyMode, boolean expired, boolean deprecatedFlag, String displayTitle,
            String loaderKey, String hostKey, String adAppId, String adAppKey, boolean fallbackEnabled,
            boolean cacheEnabled, int maxCount, boolean loggingEnabled, boolean verbose, String requestTag,
            boolean adFlag, Class<? extends ServiceModule> serviceClass, Class<? extends PageModule> pageClass,
            AdCallback adCallback, AdEventCallback adEventCallback, Class<? extends Activity> activityClass,
            SyncListeners syncListeners, String appName, String appVersion, boolean httpsEnabled,
            LogConfigE[] logConfigs, boolean bannerMode, int fallbackPriority, List<String> extraSourceList,
            int adStatus, RemoteConfig remoteConfig, boolean bannerModeFlag, boolean preloadEnabled, boolean adFlag2,
            ParamResolver paramResolver, int autoRefreshInterval, Map<String, List<String>> configMap) {
        this.priority = priority;
        this.enabledByDefault = enabledByDefault;
        this.sdkEnabled = sdkEnabled;
        this.placementKey = placementKey;
        this.sourceAlias = sourceAlias;
        this.placementKeyAlias = placementKeyAlias;
        this.packageName = packageName;
        this.appChannel = appChannel;
        this.deviceTokenValue = deviceTokenValue;
        this.versionName = versionName;
        this.fallbackName = fallbackName;
        this.displayName = displayName;
        this.sourceTitle = sourceTitle;
        this.hostName = hostName;
        this.iconUrl = iconUrl;
        this.cachedValue = cachedValue;
        this.appIdAlias = appIdAlias;
        this.expireTime = expireTime;
        this.refreshInterval = refreshInterval;
        this.sourceKey = sourceKey;
        this.description = description;
        this.callbackHolder = callbackHolder;
        this.classNameValue = classNameValue;
        this.loaderClass = loaderClass;
        this.pageTitle = pageTitle;
        this.tokenValue = tokenValue;
        this.sourceListValue = sourceListValue;
        this.sourceFlagValue = sourceFlagValue;
        this.configValue = configValue;
        this.configName = configName;
        this.configAlias = configAlias;
        this.configTitle = configTitle;
        this.configKey = configKey;
        this.configDesc = configDesc;
        this.rewardEnabled = rewardEnabled;
        this.configExtra = configExtra;
        this.configExtra2 = configExtra2;
        this.sourceList = sourceList;
        this.precacheEnabled = precacheEnabled;
        this.splashEnabled = splashEnabled;
        this.sourceName = sourceName;
        this.adPosition = adPosition;
        this.userTag = userTag;
        this.userLabel = userLabel;
        this.tagLabel = tagLabel;
        this.extraTag = extraTag;
        this.extraKey = extraKey;
        this.extraId = extraId;
        this.legacyMode = legacyMode;
        this.expired = expired;
        this.deprecatedFlag = deprecatedFlag;
        this.displayTitle = displayTitle;
        this.loaderKey = loaderKey;
        this.hostKey = hostKey;
        this.adAppId = adAppId;
        this.adAppKey = adAppKey;
        this.fallbackEnabled = fallbackEnabled;
        this.cacheEnabled = cacheEnabled;
        this.maxCount = maxCount;
        this.loggingEnabled = loggingEnabled;
        this.verbose = verbose;
        this.requestTag = requestTag;
        this.adFlag = adFlag;
        this.serviceClass = serviceClass;
        this.pageClass = pageClass;
        this.adCallback = adCallback;
        this.adEventCallback = adEventCallback;
        this.activityClass = activityClass;
        this.syncListeners = syncListeners;
        this.appName = appName;
        this.appVersion = appVersion;
        this.httpsEnabled = httpsEnabled;
        this.logConfigs = logConfigs;
        this.bannerMode = bannerMode;
        this.fallbackPriority = fallbackPriority;
        this.extraSourceList = extraSourceList;
        this.adStatus = adStatus;
        this.remoteConfig = remoteConfig;
        this.bannerModeFlag = bannerModeFlag;
        this.preloadEnabled = preloadEnabled;
        this.adFlag2 = adFlag2;
        this.paramResolver = paramResolver;
        this.autoRefreshInterval = autoRefreshInterval;
        this.configMap = configMap;
    }

    /**
     * Default for configExtra when the builder never set it: a string from StringDecoder.
     */
    private static String defaultConfigExtra() {
        // Pattern used throughout this class: the elapsed milliseconds of the body are printed
        // only when they exceed the fixed threshold in the comparison. For a call of a few
        // milliseconds the test is false, and in every case it leaves the returned value
        // unchanged.
        long start = System.currentTimeMillis();
        String value = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Default 0, which getAutoRefreshInterval reports as auto refresh switched off.
     */
    private static int defaultAutoRefreshInterval() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * Public wrapper that build() calls for bannerModeFlag; it returns the true from
     * defaultBannerModeFlag.
     */
    public static boolean getDefaultBannerModeFlag() {
        long start = System.currentTimeMillis();
        boolean value = defaultBannerModeFlag();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Wrapper for the fallbackPriority default of 0.
     */
    public static int getDefaultFallbackPriority() {
        long start = System.currentTimeMillis();
        int value = defaultFallbackPriority();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Wrapper for the preloadEnabled default of false.
     */
    public static boolean getDefaultPreloadEnabled() {
        long start = System.currentTimeMillis();
        boolean value = defaultPreloadEnabled();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Wrapper for the expired default of false.
     */
    public static boolean getDefaultExpired() {
        long start = System.currentTimeMillis();
        boolean value = defaultExpired();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Besides rewardEnabled, the only default in this class that is true.
     */
    private static boolean defaultBannerModeFlag() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Wrapper for the logConfigs default, which is null, not an empty array.
     */
    public static LogConfigE[] getDefaultLogConfigs() {
        long start = System.currentTimeMillis();
        LogConfigE[] value = defaultLogConfigs();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Wrapper for the httpsEnabled default of false.
     */
    public static boolean getDefaultHttpsEnabled() {
        long start = System.currentTimeMillis();
        boolean value = defaultHttpsEnabled();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * preloadEnabled starts false; setPreloadEnabled can still change it on a built config.
     */
    private static boolean defaultPreloadEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Null, so getLogConfigs on a config built without setLogConfigs returns null, and the
     * builder's toString prints it as "null" through Arrays.deepToString.
     */
    private static LogConfigE[] defaultLogConfigs() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * adStatus defaults to 0.
     */
    private static int defaultAdStatus() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * httpsEnabled defaults to false.
     */
    private static boolean defaultHttpsEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * -1 means maxCount was not configured; build() uses it whenever setMaxCount was never called.
     */
    private static int defaultMaxCount() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return -1;
    }

    /**
     * Priority 1 applies only when setPriority was never called, so an explicit setPriority(0)
     * keeps 0.
     */
    private static int defaultPriority() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return 1;
    }

    /**
     * Wrapper that build() calls for configExtra; returns the StringDecoder string from
     * defaultConfigExtra.
     */
    public static String getDefaultConfigExtra() {
        long start = System.currentTimeMillis();
        String value = defaultConfigExtra();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * adFlag defaults to false.
     */
    private static boolean defaultAdFlag() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Declared with a raw Map so build() can assign it to its raw local without a cast. Each call
     * returns a fresh empty map.
     */
    public static Map getDefaultConfigMap() {
        long start = System.currentTimeMillis();
        Map<String, List<String>> map = defaultConfigMap();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    /**
     * Wrapper for the loggingEnabled default of false.
     */
    public static boolean getDefaultLoggingEnabled() {
        long start = System.currentTimeMillis();
        boolean value = defaultLoggingEnabled();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Wrapper for the deprecatedFlag default of false.
     */
    public static boolean getDefaultDeprecatedFlag() {
        long start = System.currentTimeMillis();
        boolean value = defaultDeprecatedFlag();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * deprecatedFlag defaults to false.
     */
    private static boolean defaultDeprecatedFlag() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Wrapper that build() calls when setPriority was never called; yields 1.
     */
    public static int getDefaultPriority() {
        long start = System.currentTimeMillis();
        int value = defaultPriority();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * A new HashMap on every call, so configs built without setConfigMap never share one map, and
     * getConfigList on such a config returns null for every key.
     */
    private static Map<String, List<String>> defaultConfigMap() {
        long start = System.currentTimeMillis();
        HashMap<String, List<String>> map = new HashMap<>();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    /**
     * Wrapper for the rewardEnabled default of true; only an explicit setRewardEnabled(false)
     * turns it off.
     */
    public static boolean getDefaultRewardEnabled() {
        long start = System.currentTimeMillis();
        boolean value = defaultRewardEnabled();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * expired defaults to false.
     */
    private static boolean defaultExpired() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Wrapper for the adStatus default of 0.
     */
    public static int getDefaultAdStatus() {
        long start = System.currentTimeMillis();
        int value = defaultAdStatus();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Wrapper for the cacheEnabled default of false.
     */
    public static boolean getDefaultCacheEnabled() {
        long start = System.currentTimeMillis();
        boolean value = defaultCacheEnabled();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * cacheEnabled defaults to false.
     */
    private static boolean defaultCacheEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Wrapper for the autoRefreshInterval default of 0, i.e. auto refresh off.
     */
    public static int getDefaultAutoRefreshInterval() {
        long start = System.currentTimeMillis();
        int value = defaultAutoRefreshInterval();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Wrapper for the adFlag default of false.
     */
    public static boolean getDefaultAdFlag() {
        long start = System.currentTimeMillis();
        boolean value = defaultAdFlag();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * loggingEnabled defaults to false.
     */
    private static boolean defaultLoggingEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Wrapper that build() calls for configExtra2; returns defaultConfigExtra2's StringDecoder
     * string.
     */
    public static String getDefaultConfigExtra2() {
        long start = System.currentTimeMillis();
        String value = defaultConfigExtra2();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Wrapper for the adFlag2 default of false.
     */
    public static boolean getDefaultAdFlag2() {
        long start = System.currentTimeMillis();
        boolean value = defaultAdFlag2();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * adFlag2 defaults to false.
     */
    private static boolean defaultAdFlag2() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Wrapper for the verbose default of false.
     */
    public static boolean getDefaultVerbose() {
        long start = System.currentTimeMillis();
        boolean value = defaultVerbose();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * fallbackPriority defaults to 0.
     */
    private static int defaultFallbackPriority() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * verbose defaults to false.
     */
    private static boolean defaultVerbose() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Wrapper for the maxCount default of -1.
     */
    public static int getDefaultMaxCount() {
        long start = System.currentTimeMillis();
        int value = defaultMaxCount();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Default for configExtra2 when the builder never set it: a string from StringDecoder.
     */
    private static String defaultConfigExtra2() {
        long start = System.currentTimeMillis();
        String value = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    // Looks up the app id (0), app key (1) or app secret (2) configured for the ad source;
    // falls back to defaultValue when nothing is configured or type is -1.
    private String resolveAppParam(String defaultValue, String adSourceName, int type) {
        long start = System.currentTimeMillis();
        // -1 returns before the manager is asked, so it does no lookup and writes no log line.
        if (type == -1) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519854L) {
                System.out.println(elapsed + "");
            }
            return defaultValue;
        }
        // Calls map.containsKey directly, so the manager must return a non-null map, and
        // adSourceName must be non-null for toUpperCase. Lookups use the upper-cased name, e.g.
        // "abc" becomes "ABC".
        Map<String, AdSourceIDConfig> map = AdConfigManager.getInstance().getAdSourceIdConfigs();
        String key = adSourceName.toUpperCase();
        if (map.containsKey(key)) {
            AdSourceIDConfig config = map.get(key);
            // A key mapped to null falls through to the default, just like a missing key.
            if (config != null) {
                String value = null;
                // 0 reads appId, 1 appKey and 2 appSecret. Any other type leaves value null and so
                // falls back to the default.
                if (type != PARAM_APP_ID) {
                    if (type != PARAM_APP_KEY) {
                        if (type == PARAM_APP_SECRET) {
                            value = config.appSecret;
                        }
                    } else {
                        value = config.appKey;
                    }
                } else {
                    value = config.appId;
                }
                // An empty string from the server counts as absent. Example: with type 1, an
                // appKey of "k1" returns "k1" even when defaultValue is "local", but an empty
                // appKey returns "local".
                if (!TextUtils.isEmpty(value)) {
                    Logger4.w(StringDecoder.decode(""),
                            StringDecoder.decode("")
                            + adSourceName + StringDecoder.decode("") + value);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1733816519854L) {
                        System.out.println(elapsed + "");
                    }
                    return value;
                }
            }
        }
        // Reached for a missing source, a null entry, an unsupported type or an empty value. The
        // default is logged and returned unchanged, null included.
        Logger4.w(StringDecoder.decode(""),
                StringDecoder.decode("") + adSourceName
                + StringDecoder.decode("") + defaultValue);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return defaultValue;
    }

    /**
     * A fresh builder has no option marked as set, so calling build() on it straight away applies
     * every class default.
     */
    public static AdConfigBuilder newBuilder() {
        long start = System.currentTimeMillis();
        AdConfigBuilder builder = new AdConfigBuilder();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    private static boolean defaultRewardEnabled() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * The server app id (type 0) for the StringDecoder source name wins over the stored
     * tokenValue, which is only the fallback.
     */
    public String getTokenValue() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(tokenValue, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Changes this built config in place; later toBuilder copies carry the new host name.
     */
    public void setHostName(String hostName) {
        long start = System.currentTimeMillis();
        this.hostName = hostName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
    }

    public String getDisplayName() {
        long start = System.currentTimeMillis();
        String value = displayName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public Class<? extends ServiceModule> getServiceClass() {
        long start = System.currentTimeMillis();
        Class<? extends ServiceModule> value = serviceClass;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with configValue as the fallback.
     */
    public String getConfigValue() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(configValue, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getHostName() {
        long start = System.currentTimeMillis();
        String value = hostName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getHostKey() {
        long start = System.currentTimeMillis();
        String value = hostKey;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public LogConfigE[] getLogConfigs() {
        long start = System.currentTimeMillis();
        LogConfigE[] value = logConfigs;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with extraTag as the fallback.
     */
    public String getExtraTag() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(extraTag, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Uses type 1, so it resolves to the server app key rather than the app id, falling back to
     * configName.
     */
    public String getConfigName() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(configName, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public SyncListeners getSyncListeners() {
        long start = System.currentTimeMillis();
        SyncListeners value = syncListeners;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * 0 when the builder never called setAdStatus.
     */
    public int getAdStatus() {
        long start = System.currentTimeMillis();
        int value = adStatus;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getSourceKey() {
        long start = System.currentTimeMillis();
        String value = sourceKey;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Uses type 1, so a non-empty server app key overrides the stored value. setDeviceToken
     * changes only the fallback.
     */
    public String getDeviceTokenValue() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(deviceTokenValue, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public RemoteConfig getRemoteConfig() {
        long start = System.currentTimeMillis();
        RemoteConfig value = remoteConfig;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getSourceFlagValue() {
        long start = System.currentTimeMillis();
        String value = sourceFlagValue;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returns the list for key, or null when there is none. The list is not copied, so changing it
     * changes this config's map. configMap is non-null unless setConfigMap(null) was used.
     */
    public List<String> getConfigList(String key) {
        long start = System.currentTimeMillis();
        List<String> list = configMap.get(key);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    public String getFallbackName() {
        long start = System.currentTimeMillis();
        String value = fallbackName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getVersionName() {
        long start = System.currentTimeMillis();
        String value = versionName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Returned by reference; a toBuilder copy shares the same list.
     */
    public List<String> getSourceList() {
        long start = System.currentTimeMillis();
        List<String> list = sourceList;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    /**
     * The live map: changes made by callers show up in getConfigList and in any config built from
     * toBuilder.
     */
    public Map<String, List<String>> getConfigMap() {
        long start = System.currentTimeMillis();
        Map<String, List<String>> map = configMap;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return map;
    }

    /**
     * Changes this built config in place.
     */
    public void setSourceTitle(String sourceTitle) {
        long start = System.currentTimeMillis();
        this.sourceTitle = sourceTitle;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Null and empty both fall back to a StringDecoder string, so an empty displayTitle is never
     * returned as is.
     */
    public String getDisplayTitle() {
        long start = System.currentTimeMillis();
        String value = TextUtils.isEmpty(displayTitle)
                ? StringDecoder.decode("")
                : displayTitle;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Unflagged in the builder, so false unless setFallbackEnabled(true) was called.
     */
    public boolean isFallbackEnabled() {
        long start = System.currentTimeMillis();
        boolean value = fallbackEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getAppIdAlias() {
        long start = System.currentTimeMillis();
        String value = appIdAlias;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Copies the raw fields, not the getter results, so server overrides are applied again on the
     * next read rather than stored. Every flagged setter is called, so build() on the result keeps
     * this config's values, e.g. a null logConfigs stays null and defaults are not reapplied.
     * Lists, maps and the logConfigs array are passed by reference and shared with the new config.
     * autoRefreshInterval carries whatever is in the field, which is already clamped if
     * getAutoRefreshInterval has been called.
     */
    public AdConfigBuilder toBuilder() {
        long start = System.currentTimeMillis();
        AdConfigBuilder builder = new AdConfigBuilder()
                .setPriority(priority)
                .setEnabledByDefault(enabledByDefault).setSdkEnabled(sdkEnabled)
                .setPlacementKey(placementKey).setSourceAlias(sourceAlias)
                .setPlacementKeyAlias(placementKeyAlias)
                .setPackageName(packageName).setAppChannel(appChannel)
                .setDeviceTokenValue(deviceTokenValue)
                .setVersionName(versionName).setFallbackName(fallbackName)
                .setDisplayName(displayName)
                .setSourceTitle(sourceTitle)
                .setHostName(hostName).setIconUrl(iconUrl)
                .setCachedValue(cachedValue)
                .setAppIdAlias(appIdAlias)
                .setExpireTime(expireTime).setRefreshInterval(refreshInterval)
                .setSourceKey(sourceKey).setDescription(description)
                .setCallbackHolder(callbackHolder).setClassNameValue(classNameValue)
                .setLoaderClass(loaderClass)
                .setPageTitle(pageTitle).setTokenValue(tokenValue)
                .setSourceListValue(sourceListValue).setSourceFlagValue(sourceFlagValue)
                .setConfigValue(configValue).setConfigName(configName)
                .setConfigAlias(configAlias).setConfigTitle(configTitle)
                .setConfigKey(configKey).setConfigDesc(configDesc)
                .setRewardEnabled(rewardEnabled).setConfigExtra(configExtra)
                .setConfigExtra2(configExtra2).setSourceList(sourceList)
                .setPrecacheEnabled(precacheEnabled)
                .setSplashEnabled(splashEnabled).setSourceName(sourceName)
                .setAdPosition(adPosition).setUserTag(userTag)
                .setUserLabel(userLabel)
                .setTagLabel(tagLabel).setExtraTag(extraTag)
                .setExtraKey(extraKey).setExtraId(extraId)
                .setLegacyMode(legacyMode)
                .setExpired(expired).setDeprecatedFlag(deprecatedFlag)
                .setDisplayTitle(displayTitle).setLoaderKey(loaderKey)
                .setHostKey(hostKey).setAdAppId(adAppId)
                .setAdAppKey(adAppKey).setFallbackEnabled(fallbackEnabled)
                .setCacheEnabled(cacheEnabled).setMaxCount(maxCount)
                .setLoggingEnabled(loggingEnabled).setVerbose(verbose)
                .setRequestTag(requestTag).setAdFlag(adFlag)
                .setServiceClass(serviceClass).setPageClass(pageClass)
                .setAdCallback(adCallback).setAdEventCallback(adEventCallback)
                .setActivityClass(activityClass).setSyncListeners(syncListeners)
                .setAppName(appName).setAppVersion(appVersion)
                .setHttpsEnabled(httpsEnabled).setLogConfigs(logConfigs)
                .setBannerMode(bannerMode).setFallbackPriority(fallbackPriority)
                .setExtraSourceList(extraSourceList).setAdStatus(adStatus)
                .setRemoteConfig(remoteConfig).setBannerModeFlag(bannerModeFlag)
                .setPreloadEnabled(preloadEnabled).setAdFlag2(adFlag2)
                .setParamResolver(paramResolver)
                .setAutoRefreshInterval(autoRefreshInterval)
                .setConfigMap(configMap);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    /**
     * false when the builder never called setVerbose.
     */
    public boolean isVerbose() {
        long start = System.currentTimeMillis();
        boolean value = verbose;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with configAlias as the fallback.
     */
    public String getConfigAlias() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(configAlias, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * false when the builder never called setCacheEnabled.
     */
    public boolean isCacheEnabled() {
        long start = System.currentTimeMillis();
        boolean value = cacheEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * The StringDecoder default when setConfigExtra was never called; null if it was called with
     * null.
     */
    public String getConfigExtra() {
        long start = System.currentTimeMillis();
        String value = configExtra;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Reads the running app's version name through AppUtils on each call, leaving both the
     * versionName and appVersion fields aside.
     */
    public String getHostVersionName() {
        long start = System.currentTimeMillis();
        String value = AppUtils.getAppVersionName();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * 1 when setPriority was never called; an explicit 0 stays 0.
     */
    public int getPriority() {
        long start = System.currentTimeMillis();
        int value = priority;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public boolean isLegacyMode() {
        long start = System.currentTimeMillis();
        boolean value = legacyMode;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Uses type 1 (app key), with loaderClass as the fallback.
     */
    public String getLoaderClass() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(loaderClass,
                StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getAppName() {
        long start = System.currentTimeMillis();
        String value = appName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * false unless setHttpsEnabled(true) was called.
     */
    public boolean isHttpsEnabled() {
        long start = System.currentTimeMillis();
        boolean value = httpsEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getConfigDesc() {
        long start = System.currentTimeMillis();
        String value = configDesc;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * false unless setLoggingEnabled(true) was called.
     */
    public boolean isLoggingEnabled() {
        long start = System.currentTimeMillis();
        boolean value = loggingEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public int getRefreshInterval() {
        long start = System.currentTimeMillis();
        int value = refreshInterval;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with userLabel as the fallback.
     */
    public String getUserLabel() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(userLabel, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * false unless setAdFlag2(true) was called.
     */
    public boolean isAdFlag2() {
        long start = System.currentTimeMillis();
        boolean value = adFlag2;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Changes this built config in place.
     */
    public void setPreloadEnabled(boolean preloadEnabled) {
        long start = System.currentTimeMillis();
        this.preloadEnabled = preloadEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Resolves through an app id lookup (type 0), with packageName as the fallback.
     */
    public String getPackageName() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(packageName,
                StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Worked values: 10 becomes 30, 200 becomes 120, 60 stays 60, and 0 or -5 become 0. The clamp
     * is written into the field itself, so every later read, and any toBuilder copy, sees the
     * clamped number.
     */
    public int getAutoRefreshInterval() {
        long start = System.currentTimeMillis();
        int interval = autoRefreshInterval;
        // Non-positive turns auto refresh off; otherwise keep it within 30..120
        if (interval > 0) {
            if (interval < 30) {
                autoRefreshInterval = 30;
            } else if (interval > 120) {
                autoRefreshInterval = 120;
            }
        } else {
            autoRefreshInterval = 0;
        }
        // Read back from the field so that the value returned matches the write-back just done.
        int value = autoRefreshInterval;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with configTitle as the fallback.
     */
    public String getConfigTitle() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(configTitle, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getAppVersion() {
        long start = System.currentTimeMillis();
        String value = appVersion;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * True when the builder never called setBannerModeFlag.
     */
    public boolean isBannerModeFlag() {
        long start = System.currentTimeMillis();
        boolean value = bannerModeFlag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * -1 when the builder never called setMaxCount.
     */
    public int getMaxCount() {
        long start = System.currentTimeMillis();
        int value = maxCount;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public List<String> getExtraSourceList() {
        long start = System.currentTimeMillis();
        List<String> list = extraSourceList;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    public Class<? extends PageModule> getPageClass() {
        long start = System.currentTimeMillis();
        Class<? extends PageModule> value = pageClass;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getAdPosition() {
        long start = System.currentTimeMillis();
        String value = adPosition;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with extraId as the fallback.
     */
    public String getExtraId() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(extraId, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * false unless setAdFlag(true) was called.
     */
    public boolean isAdFlag() {
        long start = System.currentTimeMillis();
        boolean value = adFlag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with pageTitle as the fallback.
     */
    public String getPageTitle() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(pageTitle,
                StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with classNameValue as the fallback.
     */
    public String getClassNameValue() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(classNameValue, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public boolean isEnabledByDefault() {
        long start = System.currentTimeMillis();
        boolean value = enabledByDefault;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public AdEventCallback getAdEventCallback() {
        long start = System.currentTimeMillis();
        AdEventCallback value = adEventCallback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with adAppId as the fallback.
     */
    public String getAdAppId() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(adAppId, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getTagLabel() {
        long start = System.currentTimeMillis();
        String value = tagLabel;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * The same flag that checkInitialized reads and setEnabled writes.
     */
    public boolean isSdkEnabled() {
        long start = System.currentTimeMillis();
        boolean value = sdkEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with placementKeyAlias as the fallback.
     */
    public String getPlacementKeyAlias() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(placementKeyAlias, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public Class<? extends Activity> getActivityClass() {
        long start = System.currentTimeMillis();
        Class<? extends Activity> value = activityClass;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getSourceName() {
        long start = System.currentTimeMillis();
        String value = sourceName;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with appChannel as the fallback.
     */
    public String getAppChannel() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(appChannel, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    @Deprecated
    public boolean isDeprecatedFlag() {
        long start = System.currentTimeMillis();
        boolean value = deprecatedFlag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public ParamResolver getParamResolver() {
        long start = System.currentTimeMillis();
        ParamResolver value = paramResolver;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * false unless setExpired(true) was called.
     */
    public boolean isExpired() {
        long start = System.currentTimeMillis();
        boolean value = expired;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public int getExpireTime() {
        long start = System.currentTimeMillis();
        int value = expireTime;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public AdCallback getAdCallback() {
        long start = System.currentTimeMillis();
        AdCallback value = adCallback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getIconUrl() {
        long start = System.currentTimeMillis();
        String value = iconUrl;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Uses type 1 (app key), with sourceListValue as the fallback.
     */
    public String getSourceListValue() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(sourceListValue, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Stores the raw value; the clamp happens on the next getAutoRefreshInterval call, e.g.
     * setting 5 reads back as 30.
     */
    public void setAutoRefreshInterval(int autoRefreshInterval) {
        long start = System.currentTimeMillis();
        this.autoRefreshInterval = autoRefreshInterval;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
    }

    public AppManager.Callback2 getCallbackHolder() {
        long start = System.currentTimeMillis();
        AppManager.Callback2 value = callbackHolder;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getSourceTitle() {
        long start = System.currentTimeMillis();
        String value = sourceTitle;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getLoaderKey() {
        long start = System.currentTimeMillis();
        String value = loaderKey;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * false unless preload was enabled through the builder or setPreloadEnabled.
     */
    public boolean isPreloadEnabled() {
        long start = System.currentTimeMillis();
        boolean value = preloadEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getPlacementKey() {
        long start = System.currentTimeMillis();
        String value = placementKey;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Uses type 1 (app key), with configKey as the fallback.
     */
    public String getConfigKey() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(configKey, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with userTag as the fallback.
     */
    public String getUserTag() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(userTag, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * True unless the builder explicitly set false.
     */
    public boolean isRewardEnabled() {
        long start = System.currentTimeMillis();
        boolean value = rewardEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * 0 when setFallbackPriority was never called.
     */
    public int getFallbackPriority() {
        long start = System.currentTimeMillis();
        int value = fallbackPriority;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with sourceAlias as the fallback.
     */
    public String getSourceAlias() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(sourceAlias, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Resolves through an app id lookup (type 0), with extraKey as the fallback.
     */
    public String getExtraKey() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(extraKey, StringDecoder.decode(""), 0);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Replaces the event callback on this built config in place.
     */
    public void setAdEventCallback(AdEventCallback adEventCallback) {
        long start = System.currentTimeMillis();
        this.adEventCallback = adEventCallback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Replaces the ad callback on this built config in place.
     */
    public void setAdCallback(AdCallback adCallback) {
        long start = System.currentTimeMillis();
        this.adCallback = adCallback;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
    }

    public String getCachedValue() {
        long start = System.currentTimeMillis();
        String value = cachedValue;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getRequestTag() {
        long start = System.currentTimeMillis();
        String value = requestTag;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public boolean isPrecacheEnabled() {
        long start = System.currentTimeMillis();
        boolean value = precacheEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public boolean isSplashEnabled() {
        long start = System.currentTimeMillis();
        boolean value = splashEnabled;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Uses type 1 (app key), with adAppKey as the fallback.
     */
    public String getAdAppKey() {
        long start = System.currentTimeMillis();
        String value = resolveAppParam(adAppKey, StringDecoder.decode(""), 1);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * The StringDecoder default when setConfigExtra2 was never called.
     */
    public String getConfigExtra2() {
        long start = System.currentTimeMillis();
        String value = configExtra2;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    public String getDescription() {
        long start = System.currentTimeMillis();
        String value = description;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519854L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * false unless setBannerMode(true) was called; it is independent of isBannerModeFlag.
     */
    public boolean isBannerMode() {
        long start = System.currentTimeMillis();
        boolean value = bannerMode;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1733816519855L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Mutable builder for AdSdkConfig. For each option with a class default, a matching Set
     * boolean records whether its setter was called. build() uses it to tell an explicit false, 0
     * or null apart from "not set". Options without such a flag simply start at false, 0 or null.
     * Every setter returns this.
     */
    public static class AdConfigBuilder {
        private boolean loggingEnabled;
        private int refreshInterval;
        /**
         * True once setPriority was called, so build() keeps priority even when it is 0.
         */
        private boolean prioritySet;
        private String sourceListValue;
        private boolean splashEnabled;
        private boolean adFlag2;
        /**
         * Without this flag, build() uses the default true for bannerModeFlag.
         */
        private boolean bannerModeFlagSet;
        private String pageTitle;
        private boolean precacheEnabled;
        private String hostKey;
        private String sourceFlagValue;
        private String configDesc;
        private boolean verbose;
        private String sourceAlias;
        private boolean expiredSet;
        private String loaderClass;
        private String classNameValue;
        private boolean bannerModeFlag;
        private String adAppKey;
        private int fallbackPriority;
        private boolean configMapSet;
        private String extraKey;
        private boolean cacheEnabledSet;
        private boolean loggingEnabledSet;
        private boolean sdkEnabled;
        private boolean httpsEnabled;
        private boolean logConfigsSet;
        private boolean fallbackPrioritySet;
        private String requestTag;
        private int adStatus;
        private String userLabel;
        private String packageName;
        private int maxCount;
        private String displayName;
        private AdEventCallback adEventCallback;
        private String appName;
        private String iconUrl;
        private AdCallback adCallback;
        private boolean deprecatedFlag;
        private String appVersion;
        private String deviceTokenValue;
        private String fallbackName;
        private String userTag;
        private String configTitle;
        private int autoRefreshInterval;
        private String adAppId;
        private String extraId;
        private boolean enabledByDefault;
        private ParamResolver paramResolver;
        private boolean bannerMode;
        private String configAlias;
        private boolean adFlag;
        private LogConfigE[] logConfigs;
        private boolean legacyMode;
        private SyncListeners syncListeners;
        private Class<? extends ServiceModule> serviceClass;
        private String configExtra;
        private boolean rewardEnabledSet;
        private boolean expired;
        private Class<? extends PageModule> pageClass;
        private boolean adStatusSet;
        private boolean preloadEnabled;
        private boolean preloadEnabledSet;
        private String displayTitle;
        private String appIdAlias;
        private boolean adFlagSet;
        private Class<? extends Activity> activityClass;
        private String extraTag;
        private String sourceKey;
        private boolean fallbackEnabled;
        private String appChannel;
        private String description;
        private String tagLabel;
        private RemoteConfig remoteConfig;
        private String sourceName;
        private String placementKeyAlias;
        private String tokenValue;
        private boolean rewardEnabled;
        private boolean maxCountSet;
        private int priority;
        private boolean deprecatedFlagSet;
        private String loaderKey;
        private String configName;
        private AppManager.Callback2 callbackHolder;
        private boolean autoRefreshIntervalSet;
        private String cachedValue;
        private boolean httpsEnabledSet;
        private String configKey;
        private List<String> extraSourceList;
        private boolean cacheEnabled;
        private String configValue;
        private String adPosition;
        private String hostName;
        private boolean verboseSet;
        private boolean configExtra2Set;
        private String sourceTitle;
        private String placementKey;
        private boolean adFlag2Set;
        private boolean configExtraSet;
        private int expireTime;
        private Map<String, List<String>> configMap;
        private List<String> sourceList;
        private String configExtra2;
        private String versionName;

        /**
         * Joins every builder field between StringDecoder labels. logConfigs goes through
         * Arrays.deepToString so the array's contents show. These are raw builder fields, so unset
         * flagged options print as false, 0 or null, not as the values build() would give them.
         */
        @Override
        public String toString() {
            long start = System.currentTimeMillis();
            String value = StringDecoder.decode("")
                    + priority + StringDecoder.decode("")
                    + enabledByDefault
                    + StringDecoder.decode("") + sdkEnabled
                    + StringDecoder.decode("") + placementKey
                    + StringDecoder.decode("") + sourceAlias
                    + StringDecoder.decode("") + placementKeyAlias
                    + StringDecoder.decode("") + packageName
                    + StringDecoder.decode("") + appChannel
                    + StringDecoder.decode("") + deviceTokenValue
                    + StringDecoder.decode("") + versionName
                    + StringDecoder.decode("") + fallbackName
                    + StringDecoder.decode("") + displayName
                    + StringDecoder.decode("") + sourceTitle
                    + StringDecoder.decode("") + hostName
                    + StringDecoder.decode("") + iconUrl
                    + StringDecoder.decode("") + cachedValue
                    + StringDecoder.decode("") + appIdAlias
                    + StringDecoder.decode("") + expireTime
                    + StringDecoder.decode("") + refreshInterval
                    + StringDecoder.decode("") + sourceKey
                    + StringDecoder.decode("") + description
                    + StringDecoder.decode("") + callbackHolder
                    + StringDecoder.decode("") + classNameValue
                    + StringDecoder.decode("") + loaderClass
                    + StringDecoder.decode("") + pageTitle
                    + StringDecoder.decode("") + tokenValue
                    + StringDecoder.decode("") + sourceListValue
                    + StringDecoder.decode("")
                    + sourceFlagValue + StringDecoder.decode("")
                    + configValue + StringDecoder.decode("")
                    + configName + StringDecoder.decode("") + configAlias
                    + StringDecoder.decode("") + configTitle
                    + StringDecoder.decode("") + configKey
                    + StringDecoder.decode("") + configDesc
                    + StringDecoder.decode("") + rewardEnabled
                    + StringDecoder.decode("")
                    + configExtra
                    + StringDecoder.decode("") + configExtra2
                    + StringDecoder.decode("")
                    + sourceList + StringDecoder.decode("")
                    + precacheEnabled + StringDecoder.decode("")
                    + splashEnabled + StringDecoder.decode("")
                    + sourceName + StringDecoder.decode("")
                    + adPosition + StringDecoder.decode("")
                    + userTag + StringDecoder.decode("") + userLabel
                    + StringDecoder.decode("") + tagLabel
                    + StringDecoder.decode("") + extraTag
                    + StringDecoder.decode("") + extraKey
                    + StringDecoder.decode("") + extraId
                    + StringDecoder.decode("")
                    + legacyMode
                    + StringDecoder.decode("") + expired
                    + StringDecoder.decode("") + deprecatedFlag
                    + StringDecoder.decode("") + displayTitle
                    + StringDecoder.decode("") + loaderKey
                    + StringDecoder.decode("") + hostKey
                    + StringDecoder.decode("") + adAppId
                    + StringDecoder.decode("") + adAppKey
                    + StringDecoder.decode("") + fallbackEnabled
                    + StringDecoder.decode("") + cacheEnabled
                    + StringDecoder.decode("")
                    + maxCount
                    + StringDecoder.decode("")
                    + loggingEnabled + StringDecoder.decode("")
                    + verbose
                    + StringDecoder.decode("")
                    + requestTag
                    + StringDecoder.decode("")
                    + adFlag
                    + StringDecoder.decode("")
                    + serviceClass
                    + StringDecoder.decode("") + pageClass
                    + StringDecoder.decode("") + adCallback
                    + StringDecoder.decode("") + adEventCallback
                    + StringDecoder.decode("") + activityClass
                    + StringDecoder.decode("") + syncListeners
                    + StringDecoder.decode("") + appName
                    + StringDecoder.decode("") + appVersion
                    + StringDecoder.decode("") + httpsEnabled
                    + StringDecoder.decode("")
                    + Arrays.deepToString(logConfigs)
                    + StringDecoder.decode("")
                    + bannerMode + StringDecoder.decode("")
                    + fallbackPriority + StringDecoder.decode("")
                    + extraSourceList + StringDecoder.decode("")
                    + adStatus + StringDecoder.decode("")
                    + remoteConfig + StringDecoder.decode("")
                    + bannerModeFlag + StringDecoder.decode("")
                    + preloadEnabled + StringDecoder.decode("")
                    + adFlag2
                    + StringDecoder.decode("")
                    + paramResolver
                    + StringDecoder.decode("")
                    + autoRefreshInterval + StringDecoder.decode("")
                    + configMap + StringDecoder.decode("");
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        public AdConfigBuilder setConfigValue(String configValue) {
            long start = System.currentTimeMillis();
            this.configValue = configValue;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setLoaderKey(String loaderKey) {
            long start = System.currentTimeMillis();
            this.loaderKey = loaderKey;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setTagLabel(String tagLabel) {
            long start = System.currentTimeMillis();
            this.tagLabel = tagLabel;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSplashEnabled(boolean splashEnabled) {
            long start = System.currentTimeMillis();
            this.splashEnabled = splashEnabled;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks the map as set even when it is null, so build() then keeps null instead of
         * creating an empty map.
         */
        public AdConfigBuilder setConfigMap(Map<String, List<String>> configMap) {
            long start = System.currentTimeMillis();
            this.configMap = configMap;
            configMapSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks adFlag as explicit, so build() skips the false default.
         */
        public AdConfigBuilder setAdFlag(boolean adFlag) {
            long start = System.currentTimeMillis();
            this.adFlag = adFlag;
            adFlagSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks the array as set, null included; the array is stored by reference, not copied.
         */
        public AdConfigBuilder setLogConfigs(LogConfigE[] logConfigs) {
            long start = System.currentTimeMillis();
            this.logConfigs = logConfigs;
            logConfigsSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAppVersion(String appVersion) {
            long start = System.currentTimeMillis();
            this.appVersion = appVersion;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setLegacyMode(boolean legacyMode) {
            long start = System.currentTimeMillis();
            this.legacyMode = legacyMode;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSourceAlias(String sourceAlias) {
            long start = System.currentTimeMillis();
            this.sourceAlias = sourceAlias;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks loggingEnabled as explicit.
         */
        public AdConfigBuilder setLoggingEnabled(boolean loggingEnabled) {
            long start = System.currentTimeMillis();
            this.loggingEnabled = loggingEnabled;
            loggingEnabledSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setRefreshInterval(int refreshInterval) {
            long start = System.currentTimeMillis();
            this.refreshInterval = refreshInterval;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Example: setPriority(0) sets both the value and the flag, so build() yields 0 instead of
         * the default 1.
         */
        public AdConfigBuilder setPriority(int priority) {
            long start = System.currentTimeMillis();
            this.priority = priority;
            prioritySet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * No Set flag: bannerMode is false unless this is called, and it is separate from
         * bannerModeFlag.
         */
        public AdConfigBuilder setBannerMode(boolean bannerMode) {
            long start = System.currentTimeMillis();
            this.bannerMode = bannerMode;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setParamResolver(ParamResolver paramResolver) {
            long start = System.currentTimeMillis();
            this.paramResolver = paramResolver;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks adStatus as explicit.
         */
        public AdConfigBuilder setAdStatus(int adStatus) {
            long start = System.currentTimeMillis();
            this.adStatus = adStatus;
            adStatusSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAdPosition(String adPosition) {
            long start = System.currentTimeMillis();
            this.adPosition = adPosition;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAdEventCallback(AdEventCallback adEventCallback) {
            long start = System.currentTimeMillis();
            this.adEventCallback = adEventCallback;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAdCallback(AdCallback adCallback) {
            long start = System.currentTimeMillis();
            this.adCallback = adCallback;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setIconUrl(String iconUrl) {
            long start = System.currentTimeMillis();
            this.iconUrl = iconUrl;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks the value as set, so even null replaces the StringDecoder default.
         */
        public AdConfigBuilder setConfigExtra(String configExtra) {
            long start = System.currentTimeMillis();
            this.configExtra = configExtra;
            configExtraSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setExtraKey(String extraKey) {
            long start = System.currentTimeMillis();
            this.extraKey = extraKey;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAdAppId(String adAppId) {
            long start = System.currentTimeMillis();
            this.adAppId = adAppId;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setClassNameValue(String classNameValue) {
            long start = System.currentTimeMillis();
            this.classNameValue = classNameValue;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setExpireTime(int expireTime) {
            long start = System.currentTimeMillis();
            this.expireTime = expireTime;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setDisplayTitle(String displayTitle) {
            long start = System.currentTimeMillis();
            this.displayTitle = displayTitle;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setExtraTag(String extraTag) {
            long start = System.currentTimeMillis();
            this.extraTag = extraTag;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks deprecatedFlag as explicit.
         */
        @Deprecated
        public AdConfigBuilder setDeprecatedFlag(boolean deprecatedFlag) {
            long start = System.currentTimeMillis();
            this.deprecatedFlag = deprecatedFlag;
            deprecatedFlagSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setDescription(String description) {
            long start = System.currentTimeMillis();
            this.description = description;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks cacheEnabled as explicit.
         */
        public AdConfigBuilder setCacheEnabled(boolean cacheEnabled) {
            long start = System.currentTimeMillis();
            this.cacheEnabled = cacheEnabled;
            cacheEnabledSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setFallbackEnabled(boolean fallbackEnabled) {
            long start = System.currentTimeMillis();
            this.fallbackEnabled = fallbackEnabled;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setFallbackName(String fallbackName) {
            long start = System.currentTimeMillis();
            this.fallbackName = fallbackName;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setPlacementKey(String placementKey) {
            long start = System.currentTimeMillis();
            this.placementKey = placementKey;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setDeviceTokenValue(String deviceTokenValue) {
            long start = System.currentTimeMillis();
            this.deviceTokenValue = deviceTokenValue;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setPageClass(Class<? extends PageModule> pageClass) {
            long start = System.currentTimeMillis();
            this.pageClass = pageClass;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setExtraId(String extraId) {
            long start = System.currentTimeMillis();
            this.extraId = extraId;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setRemoteConfig(RemoteConfig remoteConfig) {
            long start = System.currentTimeMillis();
            this.remoteConfig = remoteConfig;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSourceList(List<String> sourceList) {
            long start = System.currentTimeMillis();
            this.sourceList = sourceList;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks the flag, so setRewardEnabled(false) is the only way to end up with a false
         * rewardEnabled.
         */
        public AdConfigBuilder setRewardEnabled(boolean rewardEnabled) {
            long start = System.currentTimeMillis();
            this.rewardEnabled = rewardEnabled;
            rewardEnabledSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setDisplayName(String displayName) {
            long start = System.currentTimeMillis();
            this.displayName = displayName;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks the flag, so setBannerModeFlag(false) is the only way to end up with a false
         * bannerModeFlag.
         */
        public AdConfigBuilder setBannerModeFlag(boolean bannerModeFlag) {
            long start = System.currentTimeMillis();
            this.bannerModeFlag = bannerModeFlag;
            bannerModeFlagSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setServiceClass(Class<? extends ServiceModule> serviceClass) {
            long start = System.currentTimeMillis();
            this.serviceClass = serviceClass;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setPrecacheEnabled(boolean precacheEnabled) {
            long start = System.currentTimeMillis();
            this.precacheEnabled = precacheEnabled;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSourceKey(String sourceKey) {
            long start = System.currentTimeMillis();
            this.sourceKey = sourceKey;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setConfigTitle(String configTitle) {
            long start = System.currentTimeMillis();
            this.configTitle = configTitle;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setTokenValue(String tokenValue) {
            long start = System.currentTimeMillis();
            this.tokenValue = tokenValue;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setCallbackHolder(AppManager.Callback2 callbackHolder) {
            long start = System.currentTimeMillis();
            this.callbackHolder = callbackHolder;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setConfigDesc(String configDesc) {
            long start = System.currentTimeMillis();
            this.configDesc = configDesc;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setConfigKey(String configKey) {
            long start = System.currentTimeMillis();
            this.configKey = configKey;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setVersionName(String versionName) {
            long start = System.currentTimeMillis();
            this.versionName = versionName;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAppName(String appName) {
            long start = System.currentTimeMillis();
            this.appName = appName;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAdAppKey(String adAppKey) {
            long start = System.currentTimeMillis();
            this.adAppKey = adAppKey;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setUserLabel(String userLabel) {
            long start = System.currentTimeMillis();
            this.userLabel = userLabel;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSourceName(String sourceName) {
            long start = System.currentTimeMillis();
            this.sourceName = sourceName;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setHostKey(String hostKey) {
            long start = System.currentTimeMillis();
            this.hostKey = hostKey;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks fallbackPriority as explicit.
         */
        public AdConfigBuilder setFallbackPriority(int fallbackPriority) {
            long start = System.currentTimeMillis();
            this.fallbackPriority = fallbackPriority;
            fallbackPrioritySet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAppChannel(String appChannel) {
            long start = System.currentTimeMillis();
            this.appChannel = appChannel;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setPackageName(String packageName) {
            long start = System.currentTimeMillis();
            this.packageName = packageName;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setLoaderClass(String loaderClass) {
            long start = System.currentTimeMillis();
            this.loaderClass = loaderClass;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setActivityClass(Class<? extends Activity> activityClass) {
            long start = System.currentTimeMillis();
            this.activityClass = activityClass;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setAppIdAlias(String appIdAlias) {
            long start = System.currentTimeMillis();
            this.appIdAlias = appIdAlias;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSdkEnabled(boolean sdkEnabled) {
            long start = System.currentTimeMillis();
            this.sdkEnabled = sdkEnabled;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setConfigAlias(String configAlias) {
            long start = System.currentTimeMillis();
            this.configAlias = configAlias;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks httpsEnabled as explicit.
         */
        public AdConfigBuilder setHttpsEnabled(boolean httpsEnabled) {
            long start = System.currentTimeMillis();
            this.httpsEnabled = httpsEnabled;
            httpsEnabledSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setHostName(String hostName) {
            long start = System.currentTimeMillis();
            this.hostName = hostName;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setUserTag(String userTag) {
            long start = System.currentTimeMillis();
            this.userTag = userTag;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setExtraSourceList(List<String> extraSourceList) {
            long start = System.currentTimeMillis();
            this.extraSourceList = extraSourceList;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks verbose as explicit.
         */
        public AdConfigBuilder setVerbose(boolean verbose) {
            long start = System.currentTimeMillis();
            this.verbose = verbose;
            verboseSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSyncListeners(SyncListeners syncListeners) {
            long start = System.currentTimeMillis();
            this.syncListeners = syncListeners;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSourceTitle(String sourceTitle) {
            long start = System.currentTimeMillis();
            this.sourceTitle = sourceTitle;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks the value as set, so even null replaces the StringDecoder default.
         */
        public AdConfigBuilder setConfigExtra2(String configExtra2) {
            long start = System.currentTimeMillis();
            this.configExtra2 = configExtra2;
            configExtra2Set = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks expired as explicit.
         */
        public AdConfigBuilder setExpired(boolean expired) {
            long start = System.currentTimeMillis();
            this.expired = expired;
            expiredSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks adFlag2 as explicit.
         */
        public AdConfigBuilder setAdFlag2(boolean adFlag2) {
            long start = System.currentTimeMillis();
            this.adFlag2 = adFlag2;
            adFlag2Set = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks preloadEnabled as explicit.
         */
        public AdConfigBuilder setPreloadEnabled(boolean preloadEnabled) {
            long start = System.currentTimeMillis();
            this.preloadEnabled = preloadEnabled;
            preloadEnabledSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks maxCount as explicit; setMaxCount(-1) gives the same result as never calling it.
         */
        public AdConfigBuilder setMaxCount(int maxCount) {
            long start = System.currentTimeMillis();
            this.maxCount = maxCount;
            maxCountSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Trace for a builder where only setPlacementKey was called: priority 1, rewardEnabled
         * true, maxCount -1, bannerModeFlag true, autoRefreshInterval 0, a fresh empty configMap,
         * and false, 0 or null for every other option. Unflagged options pass through unchanged.
         */
        public AdSdkConfig build() {
            long start = System.currentTimeMillis();
            // Options that were never set explicitly take the class defaults
            int priorityValue = !prioritySet ? AdSdkConfig.getDefaultPriority() : priority;
            boolean rewardEnabledValue = !rewardEnabledSet ? AdSdkConfig.getDefaultRewardEnabled() : rewardEnabled;
            String configExtraValue = !configExtraSet ? AdSdkConfig.getDefaultConfigExtra() : configExtra;
            String configExtra2Value = !configExtra2Set ? AdSdkConfig.getDefaultConfigExtra2() : configExtra2;
            boolean expiredValue = !expiredSet ? AdSdkConfig.getDefaultExpired() : expired;
            boolean deprecatedFlagValue = !deprecatedFlagSet ? AdSdkConfig.getDefaultDeprecatedFlag() : deprecatedFlag;
            boolean cacheEnabledValue = !cacheEnabledSet ? AdSdkConfig.getDefaultCacheEnabled() : cacheEnabled;
            int maxCountValue = !maxCountSet ? AdSdkConfig.getDefaultMaxCount() : maxCount;
            boolean loggingEnabledValue = !loggingEnabledSet ? AdSdkConfig.getDefaultLoggingEnabled() : loggingEnabled;
            boolean verboseValue = !verboseSet ? AdSdkConfig.getDefaultVerbose() : verbose;
            boolean adFlagValue = !adFlagSet ? AdSdkConfig.getDefaultAdFlag() : adFlag;
            boolean httpsEnabledValue = !httpsEnabledSet ? AdSdkConfig.getDefaultHttpsEnabled() : httpsEnabled;
            LogConfigE[] logConfigsValue = !logConfigsSet ? AdSdkConfig.getDefaultLogConfigs() : logConfigs;
            int fallbackPriorityValue = !fallbackPrioritySet ? AdSdkConfig.getDefaultFallbackPriority() : fallbackPriority;
            int adStatusValue = !adStatusSet ? AdSdkConfig.getDefaultAdStatus() : adStatus;
            boolean bannerModeFlagValue = !bannerModeFlagSet ? AdSdkConfig.getDefaultBannerModeFlag() : bannerModeFlag;
            boolean preloadEnabledValue = !preloadEnabledSet ? AdSdkConfig.getDefaultPreloadEnabled() : preloadEnabled;
            boolean adFlag2Value = !adFlag2Set ? AdSdkConfig.getDefaultAdFlag2() : adFlag2;
            int autoRefreshIntervalValue = !autoRefreshIntervalSet
                    ? AdSdkConfig.getDefaultAutoRefreshInterval() : autoRefreshInterval;
            // Raw Map because getDefaultConfigMap is declared with a raw return type.
            Map configMapValue = !configMapSet ? AdSdkConfig.getDefaultConfigMap() : configMap;
            // The arguments must follow the constructor's parameter order exactly. The resolved
            // Value locals take the place of the flagged fields, and everything else is passed as
            // stored.
            AdSdkConfig config = new AdSdkConfig(priorityValue, enabledByDefault, sdkEnabled, placementKey,
                    sourceAlias, placementKeyAlias, packageName, appChannel,
                    deviceTokenValue, versionName, fallbackName,
                    displayName, sourceTitle, hostName, iconUrl,
                    cachedValue, appIdAlias, expireTime, refreshInterval,
                    sourceKey, description, callbackHolder,
                    classNameValue, loaderClass, pageTitle,
                    tokenValue, sourceListValue, sourceFlagValue, configValue,
                    configName, configAlias, configTitle, configKey,
                    configDesc, rewardEnabledValue, configExtraValue, configExtra2Value, sourceList, precacheEnabled,
                    splashEnabled, sourceName, adPosition,
                    userTag, userLabel, tagLabel, extraTag,
                    extraKey, extraId, legacyMode, expiredValue, deprecatedFlagValue,
                    displayTitle, loaderKey, hostKey, adAppId,
                    adAppKey, fallbackEnabled, cacheEnabledValue, maxCountValue, loggingEnabledValue, verboseValue,
                    requestTag, adFlagValue,
                    serviceClass, pageClass, adCallback,
                    adEventCallback, activityClass, syncListeners, appName,
                    appVersion, httpsEnabledValue, logConfigsValue, bannerMode, fallbackPriorityValue,
                    extraSourceList, adStatusValue,
                    remoteConfig, bannerModeFlagValue, preloadEnabledValue, adFlag2Value, paramResolver,
                    autoRefreshIntervalValue, configMapValue);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return config;
        }

        public AdConfigBuilder setConfigName(String configName) {
            long start = System.currentTimeMillis();
            this.configName = configName;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSourceListValue(String sourceListValue) {
            long start = System.currentTimeMillis();
            this.sourceListValue = sourceListValue;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setPageTitle(String pageTitle) {
            long start = System.currentTimeMillis();
            this.pageTitle = pageTitle;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setCachedValue(String cachedValue) {
            long start = System.currentTimeMillis();
            this.cachedValue = cachedValue;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setEnabledByDefault(boolean enabledByDefault) {
            long start = System.currentTimeMillis();
            this.enabledByDefault = enabledByDefault;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setPlacementKeyAlias(String placementKeyAlias) {
            long start = System.currentTimeMillis();
            this.placementKeyAlias = placementKeyAlias;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setRequestTag(String requestTag) {
            long start = System.currentTimeMillis();
            this.requestTag = requestTag;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        public AdConfigBuilder setSourceFlagValue(String sourceFlagValue) {
            long start = System.currentTimeMillis();
            this.sourceFlagValue = sourceFlagValue;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519851L) {
                System.out.println(elapsed + "");
            }
            return this;
        }

        /**
         * Marks the value as set; the 0 or 30..120 clamp is applied only later, when
         * getAutoRefreshInterval reads it.
         */
        public AdConfigBuilder setAutoRefreshInterval(int autoRefreshInterval) {
            long start = System.currentTimeMillis();
            this.autoRefreshInterval = autoRefreshInterval;
            autoRefreshIntervalSet = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1733816519852L) {
                System.out.println(elapsed + "");
            }
            return this;
        }
    }

    /**
     * Returns sdkEnabled, the same flag that isSdkEnabled reads and setEnabled writes.
     */
    public boolean checkInitialized() {
        return sdkEnabled;
    }

    /**
     * Changes sdkEnabled on this built config; toBuilder copies the new value.
     */
    public void setEnabled(boolean enabled) {
        this.sdkEnabled = enabled;
    }

    /**
     * These fields are not constructor or builder parameters, and toBuilder does not copy them. In
     * this class only their initializers and setUserId assign them, so the getters return -1 for
     * loaderIndex and false, 0 or null for the rest.
     */
    private int loaderIndex = -1;
    private boolean autoStart;
    private boolean startupEnabled;
    private boolean featureEnabled;
    private boolean available;
    private boolean online;
    private boolean alwaysShowPrivacy;
    private int defaultSourceIndex;
    private int policyMode;
    private int appType;
    private String userId;
    private String shareText;
    private String userAgreement;
    private String extraConfig;
    private String[] deniedDevices;
    private Refresher refresher;
    private PrivacyListener privacyListener;
    private DeviceIdCallback idCallback;

    /**
     * Single-method callback type for the refresher field.
     */
    public interface Refresher {
        void refresh();
    }

    /**
     * Single-method callback type for the privacyListener field.
     */
    public interface PrivacyListener {
        void onPrivacyRevoked();
    }

    public int getLoaderIndex() {
        return loaderIndex;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isStartupEnabled() {
        return startupEnabled;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean shouldAlwaysShowPrivacy() {
        return alwaysShowPrivacy;
    }

    public int getDefaultSourceIndex() {
        return defaultSourceIndex;
    }

    public int getPolicyMode() {
        return policyMode;
    }

    public int getAppType() {
        return appType;
    }

    public String getShareText() {
        return shareText;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public String getExtraConfig() {
        return extraConfig;
    }

    public String[] getDeniedDevices() {
        return deniedDevices;
    }

    public Refresher getRefresher() {
        return refresher;
    }

    public PrivacyListener getPrivacyListener() {
        return privacyListener;
    }

    public DeviceIdCallback getIdCallback() {
        return idCallback;
    }

    /**
     * Replaces the raw deviceTokenValue. getDeviceTokenValue still returns a non-empty server app
     * key (type 1) ahead of it.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceTokenValue = deviceToken;
    }

    /**
     * Stored on this instance only; toBuilder does not carry it over.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
