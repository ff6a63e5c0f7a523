package unnamed;

import com.talratra.guang.base.log.LogConfigE;

// scaffold: AdConfig2 belongs to area A11 (ads); declarations only, until its real file is in the build
public class AdConfig2 {
    public interface Refresher {
        void refresh();
    }

    public interface PrivacyListener {
        void onPrivacyRevoked();
    }

    public Refresher getRefresher() {
        return null;
    }

    public PrivacyListener getPrivacyListener() {
        return null;
    }

    public SyncListeners getSyncListeners() {
        return null;
    }

    public DeviceIdCallback getIdCallback() {
        return null;
    }

    public LogConfigE[] getLogConfigs() {
        return null;
    }

    public String[] getDeniedDevices() {
        return null;
    }

    public Class<? extends ServiceModule> getServiceModuleClass() {
        return null;
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isPrecacheEnabled() {
        return false;
    }

    public boolean isAutoStart() {
        return false;
    }

    public boolean isSplashEnabled() {
        return false;
    }

    public boolean isStartupEnabled() {
        return false;
    }

    public boolean isFeatureEnabled() {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isOnline() {
        return false;
    }

    public boolean shouldAlwaysShowPrivacy() {
        return false;
    }

    public int getDefaultSourceIndex() {
        return 0;
    }

    public int getLoaderClass() {
        return 0;
    }

    public int getPriority() {
        return 0;
    }

    public int getAppType() {
        return 0;
    }

    public int getPolicyMode() {
        return 0;
    }

    public String getAppId() {
        return null;
    }

    public String getAppKey() {
        return null;
    }

    public String getAdAppKey() {
        return null;
    }

    public String getChannelName() {
        return null;
    }

    public String getTokenValue() {
        return null;
    }

    public String getPlacementName() {
        return null;
    }

    public String getHostName() {
        return null;
    }

    public String getSourceKey() {
        return null;
    }

    public String getSourceName() {
        return null;
    }

    public String getSdkVersionName() {
        return null;
    }

    public String getCachedValue() {
        return null;
    }

    public String getConfigKey() {
        return null;
    }

    public String getShareText() {
        return null;
    }

    public String getUserAgreement() {
        return null;
    }

    public String getExtraConfig() {
        return null;
    }

    public String getVersionInfo() {
        return null;
    }

    public void setDeviceToken(String token) {
    }

    public void setUserId(String userId) {
    }
}
