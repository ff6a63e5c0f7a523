package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;

/**
 * 兜底广告池给广告位的配置结果
 */
public class AdConfig5 {
    private final BottomAdPoolConfig.BottomAdPoolConfigItem response;

    public AdConfig5(BottomAdPoolConfig.BottomAdPoolConfigItem response) {
        this.response = response;
    }

    public BottomAdPoolConfig.BottomAdPoolConfigItem getResponse() {
        return response;
    }
}
