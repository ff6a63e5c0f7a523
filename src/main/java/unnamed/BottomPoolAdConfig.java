/*
 * Holds one BottomAdPoolConfigItem in a final field set at construction. getResponse returns that
 * same reference, including null.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;

/**
 * 兜底广告池给广告位的配置结果
 */
public class BottomPoolAdConfig {
    private final BottomAdPoolConfig.BottomAdPoolConfigItem response;

    public BottomPoolAdConfig(BottomAdPoolConfig.BottomAdPoolConfigItem response) {
        this.response = response;
    }

    public BottomAdPoolConfig.BottomAdPoolConfigItem getResponse() {
        return response;
    }
}
