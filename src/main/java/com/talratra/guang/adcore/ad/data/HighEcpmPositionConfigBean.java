/*
 * Groups four lists: success and error items of its own pool type, plus success and error items
 * reused from BottomAdPoolConfig. Its items extend PositionConfigBean with duration bounds, step
 * and cache counts, a nullable bid limit, and an errorMsg whose null value marks success.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 高价值广告池配置：成功 / 失败的广告池，以及兜底广告池
 */
public class HighEcpmPositionConfigBean {
    public List<SuccessPositionConfigItem> poolConfigs;
    public List<ErrorPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    /**
     * 一个广告池：加载时长区间、分步数与最少缓存数
     */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        /**
         * Plain ints default to 0 when unset; nothing here checks that maxDuration is at least
         * minDuration.
         */
        public int maxDuration;
        public int minDuration;
        public int stepCount;
        public int minCacheCount;
        /**
         * A boxed Double, so it can be null, unlike the primitive bidEcpmLimit inherited from
         * PositionConfigBean.
         */
        public Double bidLimitEcpm;
        public String errorMsg;

        public boolean isSuccess() {
            // Same rule as in BottomAdPoolConfig: only a null errorMsg counts as success.
            return errorMsg == null;
        }
    }

    public static class SuccessPositionConfigItem extends HighEcpmPositionConfigItem {
    }

    public static class ErrorPositionConfigItem extends HighEcpmPositionConfigItem {
    }
}
