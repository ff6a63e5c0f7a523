/*
 * Plain holder of one ad platform's credentials; toString joins all four fields with single
 * spaces, printing unset ones as null.
 */
package com.talratra.guang.adcore.ad.loader.config;

/**
 * 广告平台的应用 id 与密钥
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;

    @Override
    public String toString() {
        return platform + " " + appId + " " + appKey + " " + appSecret;
    }
}
