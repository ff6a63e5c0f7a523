/*
 * Answers the SDK's questions about the host app, device, user session and ad settings by reading
 * shared state held elsewhere. Most methods forward to static AppManager accessors, to its app
 * config object or to its session store. The ad methods read the cached global ad config, and the
 * event methods hand data to AdSessionEventReporter. The class keeps no fields, so each answer
 * reflects whatever that shared state holds at call time. Several config getters use the app
 * config without a null check, so they rely on the config being set up first; isConfigMissing
 * reports whether it is.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Implements SdkInfoProvider on top of BaseSdk; initApplication is the only method here that calls
 * into the base class.
 */
public class DefaultSdkInfo extends BaseSdk implements SdkInfoProvider {

    /**
     * Renders a list for the whitelist log line by writing a leading string, then each item
     * followed by a separator (the last item too), then a trailing string.
     */
    private String joinList(List<?> list) {
        long startTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        // A null or empty list skips the loop, so the result is just the leading and trailing
        // strings; a null item is written as "null" by StringBuilder.append(Object).
        if (list != null && list.size() > 0) {
            for (Object item : list) {
                sb.append(item);
                sb.append(StringDecoder.decode(""));
            }
        }
        String str = sb.append(StringDecoder.decode("")).toString();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520012L) {
            System.out.println((endTime - startTime)+"");
        }
        return str;
    }

    /**
     * Reports the value AppManager keeps under its session id for the current Application as the
     * device id.
     */
    @Override
    public String getDeviceId() {
        long startTime = System.currentTimeMillis();
        String deviceId = AppManager.getSessionId(AppManager.getApplication());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return deviceId;
    }

    /**
     * Returns a fixed compiled-in value rather than reading it from any config or package data.
     */
    @Override
    public int getSDKVersionCode() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return 30903;
    }

    /**
     * Debug mode is tied to AppManager's log flag, not to its debug flag; getAppVersionCode relies
     * on this to decide whether the override applies.
     */
    @Override
    public boolean isDebug() {
        long startTime = System.currentTimeMillis();
        boolean logEnabled = AppManager.isLogEnabled();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return logEnabled;
    }

    @Override
    public JSONObject getDeviceInfo() {
        long startTime = System.currentTimeMillis();
        JSONObject deviceInfo = AppManager.buildDeviceInfo();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return deviceInfo;
    }

    /**
     * Returns null rather than throwing when no app config has been set up.
     */
    @Override
    public String getConfigKey() {
        long startTime = System.currentTimeMillis();
        String configKey = AppManager.getAppConfig() != null ? AppManager.getAppConfig().getConfigKey() : null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520012L) {
            System.out.println(endTime - startTime+"");
        }
        return configKey;
    }

    /**
     * Forwards the account type held by AppManager unchanged.
     */
    @Override
    public int getAccountType() {
        long startTime = System.currentTimeMillis();
        int accountType = AppManager.getAccountType();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return accountType;
    }

    /**
     * Like getConfigKey, yields null when the app config is absent.
     */
    @Override
    public String getShareText() {
        long startTime = System.currentTimeMillis();
        String shareText = AppManager.getAppConfig() != null ? AppManager.getAppConfig().getShareText() : null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520012L) {
            System.out.println(endTime - startTime+"");
        }
        return shareText;
    }

    @Override
    public String getDeviceToken() {
        long startTime = System.currentTimeMillis();
        String deviceToken = AppManager.getDeviceToken();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return deviceToken;
    }

    /**
     * The server URL comes straight from AppManager, so changes there take effect on the next
     * call.
     */
    @Override
    public String getServerUrl() {
        long startTime = System.currentTimeMillis();
        String serverUrl = AppManager.getServerUrl();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return serverUrl;
    }

    /**
     * Reads the extra field of the session store; the store itself is used without a null check.
     */
    @Override
    public String getCoin() {
        long startTime = System.currentTimeMillis();
        String coin = AppManager.getSessionStore().getExtra();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520012L) {
            System.out.println(endTime - startTime+"");
        }
        return coin;
    }

    /**
     * Resolves the version code from a debug override when one applies, otherwise from the
     * installed package.
     */
    @Override
    public int getAppVersionCode() {
        long startTime = System.currentTimeMillis();
        Context applicationContext = AppManager.getApplication();
        // In debug builds a positive override value takes precedence over the installed version code
        if (isDebug()) {
            String debugValue = PageNavigator.getDebugVersionCode();
            // A non-numeric override makes Integer.parseInt throw NumberFormatException; "42"
            // returns 42, while "0" or "-1" falls through to the installed version code.
            if (debugValue != null && Integer.parseInt(debugValue) > 0) {
                // The string is parsed a second time here because the first parse was used only
                // for the positive check.
                int debugVersionCode = Integer.parseInt(debugValue);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1733816520012L) {
                    System.out.println(endTime - startTime+"");
                }
                return debugVersionCode;
            }
        }
        // Uses the application's own package name, so the result is the host app's version code,
        // not the SDK's.
        int versionCode = PackageUtils.getVersionCode(applicationContext, applicationContext.getPackageName());
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520012L) {
            System.out.println(endTime - startTime+"");
        }
        return versionCode;
    }

    /**
     * Shares its source with isDebugEnabled, so the two always agree.
     */
    @Override
    public boolean isTestUser() {
        long startTime = System.currentTimeMillis();
        boolean testUser = AppManager.isDebugEnabled();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return testUser;
    }

    /**
     * Callers can use this before the getters that use the config without a null check, since
     * those throw NullPointerException when it is absent.
     */
    @Override
    public boolean isConfigMissing() {
        long startTime = System.currentTimeMillis();
        boolean configMissing = AppManager.getAppConfig() == null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return configMissing;
    }

    /**
     * Requires a non-null app config.
     */
    @Override
    public Class<? extends ServiceModule> getServiceModuleClass() {
        long startTime = System.currentTimeMillis();
        Class<? extends ServiceModule> moduleClass = AppManager.getAppConfig().getServiceClass();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return moduleClass;
    }

    /**
     * Passes the stream type and payload unchanged to the event reporter.
     */
    @Override
    public void sendPayload(String streamType, JSONObject payload) {
        long startTime = System.currentTimeMillis();
        AdSessionEventReporter.sendPayload(streamType, payload);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
    }

    /**
     * Requires a non-null app config, like the other unchecked config getters.
     */
    @Override
    public String getUserAgreement() {
        long startTime = System.currentTimeMillis();
        String userAgreement = AppManager.getAppConfig().getUserAgreement();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return userAgreement;
    }

    /**
     * Ads count as enabled only when a cached ad config exists and its switch equals 1; a missing
     * config or a switch of 0 or 2 gives false.
     */
    @Override
    public boolean isAdEnabled() {
        long startTime = System.currentTimeMillis();
        AdGlobalConfig adConfig = AdConfigCache.loadAdConfig();
        boolean adEnabled = true;
        if (adConfig == null) {
            // Logs whether the config was missing or which switch state was found before the
            // result is decided.
            Logger4.log(null, StringDecoder.decode(""));
        } else {
            String state = StringDecoder.decode(adConfig.adSwitch == 1 ? "" : "");
            Logger4.log(null, StringDecoder.decode("") + state);
        }
        // The final decision is made here, separately from the logging branch above.
        if (adConfig == null || adConfig.adSwitch != 1) {
            adEnabled = false;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520012L) {
            System.out.println(endTime - startTime+"");
        }
        return adEnabled;
    }

    /**
     * Returns the whitelist from the cached ad config, or null when none is cached, using the
     * loader variant that does its own logging.
     */
    @Override
    public List<String> getAdWhitelist() {
        long startTime = System.currentTimeMillis();
        AdGlobalConfig adConfig = AdConfigCache.loadAdConfigOrLog();
        List<String> whitelist = null;
        if (adConfig == null) {
            Logger4.log(null, StringDecoder.decode(""));
        } else {
            // The returned list is the same object the config holds, so callers that change it
            // change the cached config too.
            whitelist = adConfig.whitelist;
            Logger4.log(null, StringDecoder.decode("") + joinList(whitelist));
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520012L) {
            System.out.println(endTime - startTime+"");
        }
        return whitelist;
    }

    /**
     * Requires a non-null app config.
     */
    @Override
    public String getExtraConfig() {
        long startTime = System.currentTimeMillis();
        String extraConfig = AppManager.getAppConfig().getExtraConfig();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return extraConfig;
    }

    /**
     * The OAID is a decoded constant and is not read from the device.
     */
    @Override
    public String getOaid() {
        long startTime = System.currentTimeMillis();
        String oaid = StringDecoder.decode("");
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return oaid;
    }

    /**
     * Requires a non-null app config.
     */
    @Override
    public boolean isFeatureEnabled() {
        long startTime = System.currentTimeMillis();
        boolean featureEnabled = AppManager.getAppConfig().isFeatureEnabled();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return featureEnabled;
    }

    /**
     * Forwards AppManager's mode flag unchanged.
     */
    @Override
    public boolean isNormalMode() {
        long startTime = System.currentTimeMillis();
        boolean normalMode = AppManager.isNormalMode();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return normalMode;
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getReserved() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return "";
    }

    /**
     * Reads the consent state from the PrivacyPolicyManager singleton on every call, so it
     * reflects later changes.
     */
    @Override
    public boolean isPrivacyAgreed() {
        long startTime = System.currentTimeMillis();
        boolean privacyAgreed = PrivacyPolicyManager.getInstance().isPrivacyAgreed();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return privacyAgreed;
    }

    /**
     * Adds nothing to the base initialisation apart from the timing lines.
     */
    @Override
    public void initApplication(Application app) {
        long startTime = System.currentTimeMillis();
        super.initApplication(app);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
    }

    @Override
    public boolean isDebugEnabled() {
        long startTime = System.currentTimeMillis();
        boolean debugEnabled = AppManager.isDebugEnabled();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return debugEnabled;
    }

    /**
     * The app tag is AppManager's channel value.
     */
    @Override
    public String getAppTag() {
        long startTime = System.currentTimeMillis();
        String appTag = AppManager.getAppChannel();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return appTag;
    }

    /**
     * Unlike most unchecked-null getters, this returns an empty string rather than null when the
     * app config is absent.
     */
    @Override
    public String getAppKey() {
        long startTime = System.currentTimeMillis();
        String appKey = AppManager.getAppConfig() == null ? "" : AppManager.getAppConfig().getAdAppKey();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return appKey;
    }

    /**
     * Requires a non-null app config.
     */
    @Override
    public int getAppType() {
        long startTime = System.currentTimeMillis();
        int appType = AppManager.getAppConfig().getAppType();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return appType;
    }

    /**
     * The user id is the session store's code field.
     */
    @Override
    public String getUserId() {
        long startTime = System.currentTimeMillis();
        String userId = AppManager.getSessionStore().getCode();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return userId;
    }

    /**
     * The session token is the session store's owner field.
     */
    @Override
    public String getSessionToken() {
        long startTime = System.currentTimeMillis();
        String sessionToken = AppManager.getSessionStore().getOwner();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
        return sessionToken;
    }

    /**
     * Repackages caller data as an SdkErrorEvent with a fixed event type and hands it to the
     * reporter for serialization.
     */
    @Override
    public void reportEvent(JSONObject eventData) {
        long startTime = System.currentTimeMillis();
        SdkErrorEvent event = new SdkErrorEvent();
        event.eventType = StringDecoder.decode("");
        // optString yields an empty string for a missing key, so absent fields are sent as empty
        // values; a null eventData throws NullPointerException here.
        String errorCode = eventData.optString(StringDecoder.decode(""));
        String errorMessage = eventData.optString(StringDecoder.decode(""));
        event.errorCode = errorCode;
        event.errorMessage = errorMessage;
        AdSessionEventReporter.reportSerialized(event);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
    }

    /**
     * Delegates opening the URL to WebLauncher with the caller's context unchanged.
     */
    @Override
    public void openUrl(Context context, String url) {
        long startTime = System.currentTimeMillis();
        WebLauncher.open(context, url);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1733816520011L) {
            System.out.println(endTime - startTime+"");
        }
    }

}
