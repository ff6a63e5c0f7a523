/*
 * Contract through which the SDK reads host-app configuration, identity and device data and hands
 * events and payloads back to the host. Implementations supply the abstract getters, and the
 * default methods derive the rest from them: getStatus, getMode and getState all follow
 * getAccountType, the id-lookup switches follow isPrivacyAgreed, and sendEvent forwards to
 * sendPayload. OS release, brand, model, device and time zone come from android.os.Build and the
 * default TimeZone, not from the implementation. ServiceLocator registers a DefaultSdkInfo under
 * this interface, so callers normally reach it through ServiceLocator.get.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public interface SdkInfoProvider {
    String getDeviceId();

    int getSDKVersionCode();

    boolean isDebug();

    JSONObject getDeviceInfo();

    String getConfigKey();

    int getAccountType();

    String getShareText();

    String getDeviceToken();

    String getServerUrl();

    String getCoin();

    int getAppVersionCode();

    boolean isTestUser();

    boolean isConfigMissing();

    Class<? extends ServiceModule> getServiceModuleClass();

    void sendPayload(String streamType, JSONObject payload);

    String getUserAgreement();

    boolean isAdEnabled();

    List<String> getAdWhitelist();

    String getExtraConfig();

    String getOaid();

    boolean isFeatureEnabled();

    boolean isNormalMode();

    String getReserved();

    boolean isPrivacyAgreed();

    void initApplication(Application app);

    boolean isDebugEnabled();

    String getAppTag();

    String getAppKey();

    int getAppType();

    String getUserId();

    String getSessionToken();

    void reportEvent(JSONObject eventData);

    void openUrl(Context context, String url);

    default Application getApplication() {
        return AppManager.getApplication();
    }

    /**
     * Reporting is gated only by privacy consent, so overriding isPrivacyAgreed also flips
     * isIdLookupDisabled and isDeviceIdDisabled.
     */
    default boolean isEnabled() {
        return isPrivacyAgreed();
    }

    default void sendEvent(String streamType, JSONObject payload) {
        sendPayload(streamType, payload);
    }

    /**
     * getStatus, getMode and getState all return getAccountType, so overriding getAccountType
     * changes all three together.
     */
    default int getStatus() {
        return getAccountType();
    }

    default int getMode() {
        return getAccountType();
    }

    default int getState() {
        return getAccountType();
    }

    default String getProjectName() {
        return getAppTag();
    }

    /**
     * No configured id by default, so callers must handle null.
     */
    default String getConfiguredId() {
        return null;
    }

    default String getIdKey() {
        return getConfigKey();
    }

    default boolean isIdLookupDisabled() {
        return !isPrivacyAgreed();
    }

    /**
     * IMEI lookup stays disabled whether or not consent was given, unless an implementation
     * overrides this method.
     */
    default boolean isImeiLookupDisabled() {
        return true;
    }

    default boolean isDeviceIdDisabled() {
        return !isPrivacyAgreed();
    }

    default String getCachedDeviceId() {
        return getDeviceId();
    }

    default String getAdId() {
        return getOaid();
    }

    default String getAppToken() {
        return getDeviceToken();
    }

    default String getUserKey() {
        return getUserId();
    }

    default String getPlatformName() {
        return StringDecoder.decode("");
    }

    default String getOsName() {
        return Build.VERSION.RELEASE;
    }

    default String getBrand() {
        return Build.BRAND;
    }

    default String getDeviceType() {
        return Build.MODEL;
    }

    default String getRawDeviceName() {
        return Build.DEVICE;
    }

    /**
     * Returns an ID such as a region name from the device's current default zone, read on each
     * call.
     */
    default String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
