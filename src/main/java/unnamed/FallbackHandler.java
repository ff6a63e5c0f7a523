/*
 * Reports the platform string passed to its constructor as its SDK name, and its initAd override
 * leaves both the context and the config unused.
 */
package unnamed;

import android.content.Context;

/**
 * 未注册平台的占位广告源：记录平台名，不初始化任何 SDK
 */
public class FallbackHandler extends AdRequest {
    private final String platform;

    public FallbackHandler(String platform) {
        this.platform = platform;
    }

    @Override
    public String getSdkName() {
        return platform;
    }

    @Override
    public void initAd(Context context, AdSdkConfig config) {
    }
}
