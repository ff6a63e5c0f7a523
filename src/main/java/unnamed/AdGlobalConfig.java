/*
 * Field-only holder for the global ad configuration, with no logic of its own. The nested classes
 * group load settings per slot type, ad pools per slot type, the cache switch, named slot toggles,
 * the source policy and price offsets. Every field falls back to the Java default (0, null or
 * false) except the three limits in PositionSetting.
 */
package unnamed;

import java.util.List;

/**
 * 广告全局配置：各广告位类型的加载参数、广告池、缓存开关与屏蔽的广告位
 */
public class AdGlobalConfig {
    public int adSwitch;
    public int requestTimeout;
    public int idleExpireMinutes;
    /** 1：支持服务端竞价的平台先向竞价服务要价再加载 */
    public int serverBidding;
    public CacheConfig cacheConfig;
    public List<ConfigItem> configItems;
    public List<PositionPoolItem> positionItems;
    public PositionList item;
    public List<String> blockedPositions;
    public List<String> whitelist;
    public AdPolicyConfig policyConfig;

    /** 广告源选择的计数、延时与权重 */
    public static class AdPolicyConfig {
        public int count;
        public int delay;
        public int weight;
        public int rank;
        public int priority;
    }

    /** 广告缓存开关 */
    public static class CacheConfig {
        public int cacheSwitch;
    }

    /** 一种广告位类型的加载参数 */
    public static class ConfigItem {
        public int positionType;
        public PositionSetting setting;
    }

    /**
     * Each limit starts at 1, so a freshly constructed setting allows one load rather than zero.
     */
    public static class PositionSetting {
        public int loadIndex = 1;
        public int loadLimit = 1;
        public int maxLoad = 1;
    }

    /** 一种广告位类型可用的广告池 */
    public static class PositionPoolItem {
        public int positionType;
        public List<String> sourceIds;
    }

    public static class PositionList {
        public List<PositionItem> positions;
    }

    /** 按名称开关的广告位及其类型 */
    public static class PositionItem {
        public String name;
        public List<Integer> types;
        public boolean enabled;
    }

    /** 竞价价格规则 */
    public static class PriceRule {
        public double winOffset;
        public double lossOffset;
    }
}
