/*
 * Singleton front for the ad global config. The config loads lazily from AdConfigCache on first
 * use, reload replaces it, and clear drops it along with the alias map. Switches fall back to a
 * fixed default when no config is present: isEnabled and isPositionEnabled default to on, and the
 * strict, server-bidding and idle checks default to off. Several methods only forward to another
 * one, and the bid offsets and floor are constants.
 */
package unnamed;

import com.blankj.utilcode.util.NetworkUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告全局配置的读取入口：按广告位类型取加载参数，广告位别名解析与竞价价格偏移
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    /**
     * Maps an alias slot name to the name it stands for. Within this class, only removeSlotTag and
     * clear change it.
     */
    private final Map<String, String> slotAliases = new HashMap<>();
    private AdGlobalConfig config;

    public static ConfigManager getInstance() {
        return instance;
    }

    private AdGlobalConfig config() {
        if (config == null) {
            // If the load returns null, config stays null, so the next call tries to load again.
            config = AdConfigCache.loadAdConfig();
        }
        return config;
    }

    public void reload() {
        config = AdConfigCache.loadAdConfig();
    }

    public void clear() {
        config = null;
        slotAliases.clear();
    }

    /** 该广告位名是否是另一广告位的别名 */
    public boolean containsKey(String key) {
        return key != null && slotAliases.containsKey(key);
    }

    public String resolveKey(String key) {
        String resolved = slotAliases.get(key);
        return resolved != null ? resolved : key;
    }

    public void removeSlotTag(String key) {
        slotAliases.remove(key);
    }

    public String getConfigItem(String key) {
        return resolveKey(key);
    }

    public boolean isEnabled() {
        AdGlobalConfig c = config();
        // Only an explicit adSwitch of 0 turns ads off; a missing config counts as enabled.
        return c == null || c.adSwitch != 0;
    }

    public boolean isReportEnabled() {
        return isEnabled();
    }

    public boolean isStrictMode() {
        AdGlobalConfig c = config();
        return c != null && c.cacheConfig != null && c.cacheConfig.cacheSwitch == 1;
    }

    public int getMaxCacheSize() {
        AdGlobalConfig.PositionSetting setting = getAdConfig(0);
        // Reads maxLoad from the type-0 setting and never returns less than 1: maxLoad 0 or -2
        // both give 1.
        return Math.max(1, setting.maxLoad);
    }

    public AdGlobalConfig.PositionSetting getAdConfig(int positionType) {
        AdGlobalConfig c = config();
        if (c != null && c.configItems != null) {
            for (AdGlobalConfig.ConfigItem item : c.configItems) {
                // The first item with a matching type and a non-null setting wins; later items
                // with the same type are ignored.
                if (item.positionType == positionType && item.setting != null) {
                    return item.setting;
                }
            }
        }
        // When nothing matches, a new default setting is returned instead of null, so callers can
        // read its fields directly.
        return new AdGlobalConfig.PositionSetting();
    }

    public AdGlobalConfig.PositionSetting getConfigByType(int positionType) {
        return getAdConfig(positionType);
    }

    public String getIp() {
        return NetworkUtils.getIPAddress(true);
    }

    public BigDecimal getWinOffset() {
        return BigDecimal.ZERO;
    }

    public BigDecimal getLossOffset() {
        return BigDecimal.ZERO;
    }

    public BigDecimal getEcpmOffset() {
        return BigDecimal.ZERO;
    }

    public Double getBidFloor() {
        return null;
    }

    /** 服务端竞价开关（配置未下发时关） */
    public boolean isServerBiddingEnabled() {
        AdGlobalConfig c = config();
        return c != null && c.serverBidding == 1;
    }

    public boolean isBidEnabled() {
        return isEnabled();
    }

    public boolean isTargetAd(String key) {
        return containsKey(key);
    }

    public boolean getConfigCache() {
        return isStrictMode();
    }

    public boolean isIdleIntervalEnabled() {
        AdGlobalConfig c = config();
        // Any positive idleExpireMinutes turns this on; zero, a negative value or no config turns
        // it off.
        return c != null && c.idleExpireMinutes > 0;
    }

    public boolean isPositionEnabled(String positionId) {
        AdGlobalConfig c = config();
        // A position counts as blocked only when blockedPositions lists it. With no config or no
        // list, every position is enabled.
        return c == null || c.blockedPositions == null || !c.blockedPositions.contains(positionId);
    }
}
