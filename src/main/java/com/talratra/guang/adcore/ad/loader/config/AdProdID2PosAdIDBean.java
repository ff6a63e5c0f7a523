package com.talratra.guang.adcore.ad.loader.config;

/**
 * 产品广告位 id 到虚拟广告位 id 的映射
 */
public class AdProdID2PosAdIDBean {
    public String adProductId;
    public String adPositionId;
}
