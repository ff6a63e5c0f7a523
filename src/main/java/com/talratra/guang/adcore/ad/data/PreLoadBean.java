/*
 * Plain data holder for preload settings: a load queue size plus a list of per-slot entries giving
 * ids, position type and load count.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 预加载配置：加载队列长度与要预加载的广告位
 */
public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
        public int adPositionType;
        public int loadCount;
    }
}
