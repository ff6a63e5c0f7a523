/*
 * Process-wide registry of ad platform request objects keyed by source id. The first
 * getInstance(SessionState) or init builds the singleton. Its constructor registers a request for
 * each source whose session values are all non-empty, then runs initAll if the app config exists
 * and sync is off. Later, loadConfiguredAds adds platforms from the remote source config, and
 * initAd or loadAd initialise single sources on demand. loadedKeys holds the upper-cased ids of
 * sources that got a real request, while cacheMap is a static ConfigEntry store independent of any
 * instance.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告管理器，用于集中创建、初始化和管理各类广告请求实例。
 * <p>
 * 支持单例访问，根据广告源配置动态注册广告平台，并提供统一的广告加载与初始化接口。
 * </p>
 */
public class AdPlatformManager {

    /**
     * 存储所有广告请求实例，key 为广告源标识
     */
    private Map<String, AdRequest> adRequests;

    /**
     * 防止重复初始化，标记是否已完成所有广告初始化
     */
    private boolean initialized = false;

    /**
     * 记录已成功加载的广告平台名称（统一为大写）
     */
    private Set<String> loadedKeys;

    // 各平台对应的广告请求类映射表
    private static final Map<String, Class<? extends AdRequest>> adClasses = new HashMap<>();

    /**
     * 缓存广告配置项，key 为广告唯一标识，value 为配置实体
     */
    private static final Map<String, ConfigEntry> cacheMap = new HashMap<>();

    /**
     * 会话状态，提供各广告平台的注册参数
     */
    private SessionState sessionState;

    /**
     * 默认参与批量初始化的广告源标识
     */
    private final String[] defaultKeys = {
        StringDecoder.decode(""),
    };

    /**
     * 私有构造函数：初始化已加载集合并触发广告源配置加载
     *
     * @param state 当前会话状态
     */
    private AdPlatformManager(SessionState state) {
        this.sessionState = state;
        this.loadedKeys = new HashSet<>();
        // Registration must come after sessionState and loadedKeys are set, because addAdRequest
        // reads the session getters and writes loadedKeys; in the other order it would throw
        // NullPointerException.
        initAdSources();
    }

    /**
     * 单例实例的双重检查锁定实现
     */
    private static AdPlatformManager instance;

    /**
     * 获取 AdManager 单例实例，必须先调用 getInstance(SessionState) 初始化
     *
     * @return AdPlatformManager 单例实例
     * @throws RuntimeException 若未初始化则抛出异常
     */
    public static AdPlatformManager get() {
        // Never creates an instance: it throws until getInstance(SessionState) or init has built
        // one.
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return instance;
    }

    /**
     * 执行回调，回调为空时直接返回
     *
     * @param callback 初始化结果回调接口
     * @param success  是否成功
     * @param msg      结果描述信息
     */
    private void invokeCallback(StatusCallback callback, boolean success, String msg) {
        if (callback == null) {
            return;
        }
        callback.onResult(success, msg);
    }

    /**
     * 判断是否允许加载广告
     *
     * @return false 表示不加载广告
     */
    private boolean canLoadAds() {
        // Ads are not initialised while there is no app config or while sync is enabled.
        if (AppManager.getAppConfig() == null) {
            return false;
        }
        if (SyncManager.getInstance().isSyncEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * 初始化广告源实例并注册到 adRequests 映射中，允许加载时初始化默认广告
     * <p>
     * 调用本方法前，必须确保 SessionState 已初始化。
     * </p>
     */
    private void initAdSources() {
        // Reuses the map if there is one, otherwise creates it; either way it is empty before
        // registration starts.
        if (adRequests == null) {
            adRequests = new HashMap<>();
        } else {
            adRequests.clear();
        }
        // Each call registers one source only when every value passed is non-empty; a missing
        // session value silently skips that source.
        addAdRequest(StringDecoder.decode(""), sessionState.getAppKey());
        addAdRequest(StringDecoder.decode(""), sessionState.getTagLabel());
        addAdRequest(StringDecoder.decode(""), sessionState.isLoggingEnabled());
        addAdRequest(StringDecoder.decode(""), sessionState.getAdUnitId(), sessionState.getAdPosition());
        addAdRequest(StringDecoder.decode(""), sessionState.getSecretKey());
        addAdRequest(StringDecoder.decode(""), sessionState.getPlatformName(), sessionState.getDefaultAd());
        addAdRequest(StringDecoder.decode(""), sessionState.getPackageName());
        addAdRequest(StringDecoder.decode(""), sessionState.getVersionCode());
        addAdRequest(StringDecoder.decode(""), sessionState.getSdkAppId());
        addAdRequest(StringDecoder.decode(""), sessionState.getAppVersion(), sessionState.getChannel());
        addAdRequest(StringDecoder.decode(""), sessionState.getAdTimeout());
        addAdRequest(StringDecoder.decode(""), sessionState.getRetryLimit());
        addAdRequest(StringDecoder.decode(""), StringDecoder.decode(""));
        addAdRequest(StringDecoder.decode(""), sessionState.getConfigMap());
        addAdRequest(StringDecoder.decode(""), sessionState.getSourceAlias());
        addAdRequest(StringDecoder.decode(""), sessionState.getAppIdAlias(), sessionState.getDescription());
        addAdRequest(StringDecoder.decode(""), sessionState.getIconUrl());
        addAdRequest(StringDecoder.decode(""), sessionState.getSdkAppKey());

        // initAll looks up defaultKeys in adRequests, so it must run after all registrations
        // above.
        if (canLoadAds()) {
            initAll();
        }
    }

    /**
     * 日志开启时校验广告配置版本号，版本过低则抛出异常
     *
     * @param key 广告商标识
     * @return 校验通过返回 true，存在版本冲突抛出 RuntimeException
     */
    private boolean checkVersion(String key) {
        // Enforced only when logging is on. There, a source whose local entry version is below the
        // raw entry's version throws, which aborts construction or the current load. A key with no
        // local entry passes.
        if (AppManager.isLogEnabled()) {
            AdSourceVersions.LaunchTarget local = AdSourceVersions.getEntry(key);
            AdSourceVersions.LaunchTarget remote = AdSourceVersions.getRawEntry(key);
            if (local != null && local.getVersion() < remote.getVersion()) {
                throw new RuntimeException(StringDecoder.decode("") + key + StringDecoder.decode("") + remote.getName());
            }
        }
        return true;
    }

    /**
     * 通过本地注册的广告类创建并注册广告实例
     */
    private void registerAdInstance(String key, String... params) {
        // Only keys in the static adClasses map can be registered this way; any other key throws
        // IllegalArgumentException before the parameter check.
        Class<? extends AdRequest> clazz = adClasses.get(key);
        if (clazz == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        // Any empty parameter skips registration with a warning, leaving the key out of both
        // adRequests and loadedKeys.
        if (hasEmptyValue(params)) {
            Logger4.w(null, StringDecoder.decode("") + clazz.getSimpleName() + StringDecoder.decode(""));
            return;
        }

        AdRequest adRequest = null;
        try {
            // Needs an accessible no-arg constructor; an instantiation failure is logged and
            // leaves adRequest null, so nothing is registered.
            adRequest = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Logger4.w(null, clazz.getSimpleName() + StringDecoder.decode(""));
        }

        if (adRequest == null) return;

        // Stored under the request's own getKey(), while loadedKeys gets the upper-cased registry
        // key, so "abc" is recorded as "ABC".
        adRequests.put(adRequest.getKey(), adRequest);
        loadedKeys.add(key.toUpperCase());

        Logger4.i(null, StringDecoder.decode("") + adRequest.getClass().getSimpleName());
    }

    /**
     * 创建并登记广告请求实例
     *
     * @param key 广告商标识
     * @return 是否创建了实际的广告请求（而非 FallbackHandler）
     */
    private boolean loadAdRequest(String key) {
        // The map entry is written even for a FallbackHandler, so getAdRequest returns the
        // placeholder. The boolean tells the caller whether a real platform was created.
        AdRequest request = createRequest(key);
        adRequests.put(key, request);
        return !(request instanceof FallbackHandler);
    }

    /**
     * 创建指定 key 对应的广告请求实例（解析失败返回 FallbackHandler 占位）
     *
     * @param key 广告源标识
     * @return 对应的 AdRequest 实现，或 FallbackHandler
     */
    public AdRequest createRequest(String key) {
        // A null result means no implementation was read for the key. A FallbackHandler for that
        // key is returned instead, so this method never returns null.
        AdRequest request = ConfigReader.read(key);
        if (request != null) {
            Logger4.i(StringDecoder.decode(""), StringDecoder.decode("") + key);
        } else {
            Logger4.e(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode("") + key
                    + StringDecoder.decode("") + key + StringDecoder.decode(""));
            request = new FallbackHandler(key);
        }
        return request;
    }

    /**
     * 缓存广告配置项
     *
     * @param entry 广告配置实体
     */
    public static void putCacheEntry(ConfigEntry entry) {
        // Null entries and entries with an empty key are ignored; a repeated key replaces the
        // earlier entry.
        if (entry == null || TextUtils.isEmpty(entry.key)) {
            return;
        }
        cacheMap.put(entry.key, entry);
    }

    /**
     * 基础校验：判断是否含有空字符串值
     *
     * @param params 待校验参数数组
     * @return 只要其中任一元素为空（null 或空串），即返回 true
     */
    private boolean hasEmptyValue(String... params) {
        // A null or empty array counts as having no empty value, so hasEmptyValue() is false while
        // hasEmptyValue("id", null) is true.
        if (params == null || params.length == 0) return false;
        boolean result = false;
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Static bridge the anonymous InitCallback in loadAd uses to reach the private invokeCallback.
     */
    public static void notifyResult(AdPlatformManager manager, StatusCallback callback, boolean success, String msg) {
        manager.invokeCallback(callback, success, msg);
    }

    /**
     * 获取缓存的 ConfigEntry
     */
    @Nullable
    public static ConfigEntry getCacheEntry(String key) {
        return cacheMap.get(key);
    }

    /**
     * 获取 AdManager 单例实例，第一次调用时以 SDK 配置生成会话状态
     * @param config SDK 配置
     */
    public static AdPlatformManager init(AdSdkConfig config) {
        // A new SessionState is built on every call, but once the singleton exists it is ignored
        // and the existing instance is returned.
        return getInstance(new SessionState(config));
    }

    public static AdPlatformManager getInstance() {
        return get();
    }

    /**
     * Double-checked lock: the state argument only matters on the first call, and every later call
     * returns the same instance whatever is passed.
     */
    public static AdPlatformManager getInstance(SessionState state) {
        if (instance == null) {
            synchronized (AdPlatformManager.class) {
                if (instance == null) {
                    instance = new AdPlatformManager(state);
                }
            }
        }
        return instance;
    }

    /**
     * 添加新的 AdRequest，并记录已加载 key
     * @param key 待加载的广告源标识
     * @return 是否添加成功（即 createRequest 不返回 FallbackHandler）
     */
    private boolean addAdRequest(String key, String... params) {
        // An empty parameter returns false without touching either collection. A real request also
        // lands in loadedKeys in upper case, while a FallbackHandler stays only in adRequests.
        if (hasEmptyValue(params)) {
            return false;
        }

        boolean result = loadAdRequest(key);
        // checkVersion either returns true or throws, so it only changes anything when logging is
        // on.
        if (result && checkVersion(key)) {
            loadedKeys.add(key.toUpperCase());
        }

        return result;
    }

    /**
     * 创建并注册广告实例
     */
    private void createAdRequest(String key, Class<? extends AdRequest> clazz) {
        // Like registerAdInstance, but the class is passed in and there is no parameter check or
        // logging; a failed instantiation registers nothing.
        AdRequest request = null;
        try {
            request = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (request == null) {
            return;
        }

        adRequests.put(request.getKey(), request);
        loadedKeys.add(key.toUpperCase());
    }

    /**
     * 设置全部广告实例的调试模式
     */
    public void setDebugMode(boolean enabled) {
        // Applies to every registered request, FallbackHandler placeholders included; only a null
        // map is guarded.
        if (adRequests == null) {
            Logger4.w(null, StringDecoder.decode(""));
            return;
        }
        for (AdRequest item : adRequests.values()) {
            item.setDebugEnabled(enabled);
        }
    }

    /**
     * 加载配置中声明的广告源
     */
    public void loadConfiguredAds() {
        Map<String, AdSourceIDConfig> configs = AdConfigManager.getInstance().getSourceConfigs();
        for (String platformName : configs.keySet()) {
            AdSourceIDConfig config = configs.get(platformName);
            // Platforms already in loadedKeys and entries with a null config are skipped.
            if (loadedKeys.contains(platformName) || config == null) {
                Logger4.d(StringDecoder.decode(""), StringDecoder.decode("") + platformName + StringDecoder.decode(""));
                continue;
            }
            // Only the non-empty values among appId, appKey and appSecret are passed, in that
            // order. A config with just an appId therefore passes one parameter, and hasEmptyValue
            // never rejects it.
            List<String> params = new ArrayList<>();
            if (!TextUtils.isEmpty(config.appId)) {
                params.add(config.appId);
            }
            if (!TextUtils.isEmpty(config.appKey)) {
                params.add(config.appKey);
            }
            if (!TextUtils.isEmpty(config.appSecret)) {
                params.add(config.appSecret);
            }
            String[] sets = params.toArray(new String[0]);
            if (AppManager.isLogEnabled()) {
                Logger4.d(StringDecoder.decode(""), StringDecoder.decode("") + platformName + " " + config.toString());
                // 参数中含有密钥，只记录参数个数
                Logger4.d(StringDecoder.decode(""), StringDecoder.decode("") + platformName + " " + sets.length);
            }
            // When the config key has a local class, registerAdInstance is called with
            // config.platform. Otherwise addAdRequest goes through ConfigReader and may leave a
            // FallbackHandler.
            if (adClasses.containsKey(platformName)) {
                Logger4.d(StringDecoder.decode(""), StringDecoder.decode(""));
                registerAdInstance(config.platform, sets);
            } else {
                Logger4.d(StringDecoder.decode(""), StringDecoder.decode(""));
                addAdRequest(config.platform, sets);
            }
        }
    }

    /**
     * 获取指定标识的广告请求实例
     * @param key 广告源标识
     */
    public AdRequest getAdRequest(String key) {
        return adRequests.get(key);
    }

    /**
     * 获取全部已创建的广告请求
     */
    public List<AdRequest> getAdRequests() {
        // Returns a new list, so changes to it do not affect the registry.
        return new ArrayList<>(adRequests.values());
    }

    /**
     * 返回已完成加载的广告源标识（统一大写形式）
     */
    public Set<String> getEnabledKeys() {
        // Read-only view, not a copy: later registrations show up in it, and callers cannot add or
        // remove ids through it.
        return Collections.unmodifiableSet(loadedKeys);
    }

    /**
     * 初始化指定的广告实例
     * @param key 待初始化的广告源标识
     */
    public void initAd(String key) {
        AdRequest request = getAdRequest(key);
        // A missing or already loaded request returns at once. The load check is repeated after
        // locking on the key string, so init is skipped if the request became loaded in the
        // meantime.
        if (request == null || request.isLoaded()) {
            return;
        }

        synchronized (key) {
            if (!request.isLoaded()) {
                request.init(AppManager.getApplication(), AppManager.getAppConfig());
            }
        }
    }

    /**
     * 初始化指定的广告实例并支持结果回调
     * @param key 待初始化的广告源标识
     */
    public void loadAd(String key, final StatusCallback callback) {
        // Every branch reports through the callback. A missing request gives false. A request
        // already loaded gives true with an empty message. Otherwise the callback gets whatever
        // request() reports through its InitCallback.
        AdRequest request = getAdRequest(key);
        if (request == null) {
            invokeCallback(callback, false, StringDecoder.decode(""));
        } else if (!request.isLoaded()) {
            synchronized (key) {
                if (!request.isLoaded()) {
                    request.request(AppManager.getApplication(), AppManager.getAppConfig(), new AdRequest.InitCallback() {
                        @Override
                        public void onResult(boolean success, String msg) {
                            AdPlatformManager.notifyResult(AdPlatformManager.this, callback, success, msg);
                        }
                    });
                } else {
                    invokeCallback(callback, true, "");
                }
            }
        } else {
            invokeCallback(callback, true, "");
        }
    }

    /**
     * 初始化所有默认广告实例（仅当未初始化时执行）
     * <p>
     * 按 defaultKeys 遍历，跳过已加载或已缓存的实例
     * </p>
     */
    public void initAll() {
        // Runs once per manager: the flag is set after the loop even if some sources were skipped,
        // so later calls do nothing, including for sources registered afterwards.
        if (initialized) {
            return;
        }
        for (String key : defaultKeys) {
            AdRequest request = getAdRequest(key);
            if (request == null || request.isLoaded()) {
                continue;
            }
            synchronized (key) {
                // Unlike initAd, a request that is already cached is skipped here as well.
                if (!request.isLoaded() && !request.isCached()) {
                    request.init(AppManager.getApplication(), AppManager.getAppConfig());
                } 
            }
        }
        initialized = true;
    }
}
