/*
 * Keeps a preset ad configuration in memory and answers, per ad name or position id, whether a
 * preset entry applies and what loader result to return. init installs an empty PresetAdConfig at
 * once and replaces it with the one from ConfigLoader on a background thread, so queries made
 * before that load finishes see the empty config. Ad names become position ids through the cached
 * position config first and entry aliases second, and those ids are then matched against
 * adConfig.entries. createLoader also consults an MMKV boolean that recordEvent sets when event
 * type 5 arrives.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Map;

/**
 * 广告配置管理入口
 * 职责:初始化广告配置,并按广告位给出加载结果
 */
public class AdConfigManager implements AdLoaderFactory {

    public static final boolean DEBUG = false;
    public static final String cacheKey = StringDecoder.decode("");

    private static final String adPrefsKey = StringDecoder.decode("");
    /**
     * Created lazily by getInstance and returned to every later caller.
     */
    private static AdLoaderFactory instance;

    private final ConfigLoader configLoader = new ConfigLoader();
    /**
     * Volatile because the background load started in init writes it while caller threads read it.
     */
    private volatile PresetAdConfig adConfig;

    public static AdLoaderFactory getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    private void loadConfig(Context context, long loadStart) {
        adConfig = configLoader.load(context);
    }

    private boolean isPositionConfigured(int positionId) {
        // 开关与同步状态同时满足时,视为未配置
        if (PresetConfigFlag.isEnabled() && SyncManager.getInstance().isSyncEnabled()) {
            return false;
        }
        // A linear scan where the first matching id is enough, so duplicate ids don't change the
        // answer.
        if (adConfig != null && adConfig.enabled) {
            for (PresetAdConfig.ConfigEntry entry : adConfig.entries) {
                if (positionId == entry.id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Never returns null, so callers can call toResult on the result directly.
     */
    private PresetAdConfig.ConfigEntry findEntry(int positionId) {
        PresetAdConfig.ConfigEntry result = null;
        if (adConfig != null && adConfig.enabled) {
            for (PresetAdConfig.ConfigEntry entry : adConfig.entries) {
                if (positionId == entry.id) {
                    result = entry;
                    break;
                }
            }
        }
        // With no match, for example positionId 7 and no entry of id 7, a default-constructed
        // entry is returned instead.
        if (result == null) {
            result = new PresetAdConfig.ConfigEntry();
        }
        return result;
    }

    private boolean isEnabledFor(int positionId) {
        // Same outcome as isPositionConfigured, because that method already requires a non-null,
        // enabled config.
        return adConfig != null && adConfig.enabled && isPositionConfigured(positionId);
    }

    /**
     * 根据广告位名称解析 positionId
     * 优先使用广告位配置中的类型,其次在配置条目的别名中按名称匹配
     */
    private int resolvePositionId(String adName) {
        // A cached PositionConfigBean takes precedence even when the preset config is disabled.
        PositionConfigBean positionConfig = AdConfigCache.loadPositionConfig(adName);
        if (positionConfig != null) {
            return positionConfig.getAdPositionType();
        }
        if (adConfig != null && adConfig.enabled) {
            for (PresetAdConfig.ConfigEntry entry : adConfig.entries) {
                if (entry.aliases != null) {
                    for (String alias : entry.aliases) {
                        // The comparison is exact and case-sensitive, and the first entry listing
                        // the name wins.
                        if (alias.equals(adName)) {
                            return entry.id;
                        }
                    }
                }
            }
        }
        // 0 means unresolved, and getLoader treats a passed-in 0 the same way.
        return 0;
    }

    /**
     * 开关开启且尚未记录过事件(见 recordEvent)时返回 true
     */
    private boolean isFlagUnset(String adName) {
        MMKV mmkv = MmkvHelper.getMmkv(StringDecoder.decode(""));
        // Defaults to false, so until an event of type 5 has been recorded, the result depends
        // only on FirstRunFlag.value.
        boolean triggered = mmkv.getBoolean(adPrefsKey, false);
        return FirstRunFlag.value && !triggered;
    }

    @Override
    public boolean isLoaded(String adName) {
        int positionId = resolvePositionId(adName);
        return isEnabledFor(positionId);
    }

    @NonNull
    @Override
    public AdResult getLoader(String adName, int positionId) {
        // A caller-supplied 0 counts as unknown: getLoader("x", 0) resolves "x" by name, while
        // getLoader("x", 3) uses 3 directly.
        if (positionId == 0) {
            positionId = resolvePositionId(adName);
        }
        if (isPositionConfigured(positionId)) {
            PresetAdConfig.ConfigEntry entry = findEntry(positionId);
            return entry.toResult(true);
        }
        // Unconfigured positions get a fresh failed AdResult rather than null, as @NonNull
        // promises.
        AdResult result = new AdResult();
        result.success = false;
        return result;
    }

    @Override
    public void init(Context context) {
        long initStart = System.currentTimeMillis();
        // Assigned before the async load starts, so adConfig is already non-null for any query
        // made while loading runs.
        adConfig = new PresetAdConfig();
        ThreadHelper.execute(() -> loadConfig(context, initStart));
    }

    @Override
    public void recordEvent(String adName, int eventType) {
        // Only event type 5 is persisted, and once stored it makes isFlagUnset false for good,
        // which stops createLoader from returning a preset result.
        if (eventType == 5) {
            MMKV mmkv = MmkvHelper.getMmkv(StringDecoder.decode(""));
            mmkv.putBoolean(adPrefsKey, true);
        }
    }

    @NonNull
    @Override
    public AdResult createLoader(String adName, boolean enabled) {
        AdResult result = new AdResult();
        result.success = false;

        if (!enabled) {
            Logger4.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + adName + StringDecoder.decode("")
            );
            return result;
        }

        int positionId = resolvePositionId(adName);
        // Only position id 5 can produce a preset result here; an ad resolving to id 3 gets
        // success false even if id 3 is configured.
        boolean needsFlag = positionId == 5;
        boolean adEnabled = isFlagUnset(adName);
        boolean configReady = isEnabledFor(positionId);

        // All three conditions must hold, otherwise the failed result created above is returned
        // unchanged.
        if (needsFlag && adEnabled && configReady) {
            PresetAdConfig.ConfigEntry entry = findEntry(positionId);
            result = entry.toResult(true);
        }
        return result;
    }

    /** 各广告平台的应用 id，按平台名（大写）索引 */
    @Override
    public Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        return AdConfigCache.loadSourceIdConfigs();
    }

    @Override
    public Map<String, AdSourceIDConfig> getSourceConfigs() {
        // Returns the same map as getAdSourceIdConfigs, both read from AdConfigCache.
        return getAdSourceIdConfigs();
    }

    /** 有预置配置的广告位用较短的请求超时，以便尽快退回预置配置 */
    @Override
    public boolean hasCustomTimeout(String adName) {
        return isLoaded(adName);
    }
}
