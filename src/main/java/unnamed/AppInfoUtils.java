/*
 * Gathers SDK and device details from the SdkInfoProvider found through ServiceLocator and turns
 * them into strings and JSON payloads. Seven string getters each pick one decoded constant from
 * the provider's status code. buildDeviceInfo assembles a device object, encrypting or encoding
 * identifiers with CryptoHelper and Convert. attachDeviceInfo puts the pieces together: it adds
 * that device object to a caller's JSON, then wraps the result under one more decoded key through
 * wrapObject. The class holds only constants, so no state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoUtils {
    /**
     * Marked deprecated; it shares the value 0 with DEFAULT_MODE.
     */
    @Deprecated
    public static final int DEFAULT_TYPE = 0;
    public static final int DEFAULT_MODE = 0;

    /**
     * Returns the provider's cached device id, falling back to DeviceInfoUtils.resolveUserAgent
     * when the cache is null or empty, since TextUtils.isEmpty treats both the same. Unlike
     * buildDeviceInfo, it does not consult isDeviceIdDisabled. The fallback result is not stored
     * back, so every call made while the cache is empty resolves it again.
     */
    public static String getDeviceId(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider appConfig4 = ServiceLocator.get(SdkInfoProvider.class);
        String cachedDeviceId = appConfig4.getCachedDeviceId();
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = DeviceInfoUtils.resolveUserAgent(context);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816523900L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return cachedDeviceId;
    }


    /**
     * Maps the provider's status to one of four decoded strings. Codes 0, 2 and 3 each have their
     * own branch, and any other value takes the last one. For example, status 1 fails all three
     * tests and returns the final branch's value, as would a negative code.
     */
    public static String getStatusValue() {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider infoService = getInfoService();
        if (infoService.getStatus() == 0) {
            String sb2 = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816523900L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return sb2;

        } else if (infoService.getStatus() == 2) {
            String sb3 = StringDecoder.decode("");
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1733816523900L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return sb3;

        } else if (infoService.getStatus() == 3) {
            String sb4 = StringDecoder.decode("");
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1733816523900L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return sb4;

        } else {
            String sb5 = StringDecoder.decode("");
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1733816523900L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return sb5;

        }
    }

    /**
     * Same status dispatch as getStatusValue: 0, 2 and 3 select their own decoded value, and every
     * other code, such as 1, gets the fallback.
     */
    public static String getDeviceName() {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider infoService = getInfoService();
        if (infoService.getStatus() == 0) {
            String sb2 = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816523900L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return sb2;

        } else if (infoService.getStatus() == 2) {
            String sb3 = StringDecoder.decode("");
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1733816523900L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return sb3;

        } else if (infoService.getStatus() == 3) {
            String sb4 = StringDecoder.decode("");
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1733816523900L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return sb4;

        } else {
            String sb5 = StringDecoder.decode("");
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1733816523900L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return sb5;

        }
    }

    /**
     * Places the array under a single decoded key in a new object. If put fails, the exception is
     * swallowed and an empty object is returned. This differs from wrapObject, which falls back to
     * its input.
     */
    public static JSONObject wrapArray(JSONArray jSONArray) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(""), jSONArray);
        } catch (Exception e2) {
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816523900L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return jSONObject;
    }

    /**
     * Concatenates the three parts, adds one of two decoded separators depending on whether a
     * decoded marker already occurs in them, then appends one more decoded piece and the current
     * time in milliseconds. Because the time is read at the end, two calls with the same arguments
     * normally give different results. StringBuilder appends a null part as the text null, so
     * ("a", null, "b") starts with anullb.
     */
    public static String buildSignature(String str, String str2, String str3) {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        // indexOf gives -1 only when the marker is absent from the joined parts, and that decides
        // which separator follows.
        if (sb.indexOf(StringDecoder.decode("")) == -1) {
            sb.append(StringDecoder.decode(""));
        } else {
            sb.append(StringDecoder.decode(""));
        }
        String sb2 = sb.append(StringDecoder.decode("")).append(System.currentTimeMillis()).toString();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816523900L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return sb2;
    }

    /**
     * Builds the device description; with a null context it returns an empty object instead of
     * throwing. Identifier fields sit in their own try blocks, so a failing encryption drops only
     * that field. Any exception in the outer block stops all remaining puts, and the partly filled
     * object is still returned.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        String str = "";
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jSONObject = new JSONObject();
        SdkInfoProvider appConfig4 = ServiceLocator.get(SdkInfoProvider.class);
        UserService userService2 = ServiceLocator.get(UserService.class);
        if (context != null) {
            try {
                String deviceId;
                // When the provider disables the device id, a decoded constant replaces it.
                // Otherwise the cached id is used, with the user-agent lookup as the fallback for
                // null or empty.
                if (appConfig4.isDeviceIdDisabled()) {
                    deviceId = StringDecoder.decode("");
                } else {
                    deviceId = appConfig4.getCachedDeviceId();
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = DeviceInfoUtils.resolveUserAgent(context);
                    }
                }
                try {
                    // An empty id is written as an empty string instead of being encrypted or
                    // encoded, so both keys appear whenever this block completes. If
                    // Convert.enCode throws, the encrypted value already added stays in place.
                    String encrypted = !TextUtils.isEmpty(deviceId) ? CryptoHelper.encrypt(deviceId) : "";
                    jSONObject.put(StringDecoder.decode(""), encrypted);
                    String enCode = !TextUtils.isEmpty(deviceId) ? Convert.enCode(deviceId) : "";
                    jSONObject.put(StringDecoder.decode(""), enCode);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
                try {
                    // IMEI follows the same rule: encrypted when present, empty string otherwise,
                    // with its own catch so a failure here does not end the method.
                    String imei = DeviceInfoUtils.getImei(context);
                    String encrypt = !TextUtils.isEmpty(imei) ? CryptoHelper.encrypt(imei) : "";
                    jSONObject.put(StringDecoder.decode(""), encrypt);
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                // From here on, plain puts run directly in the outer try, so a single failure
                // skips every later field.
                jSONObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
                jSONObject.put(StringDecoder.decode(""), appConfig4.getPlatformName());
                jSONObject.put(StringDecoder.decode(""), appConfig4.getBrand());
                jSONObject.put(StringDecoder.decode(""), appConfig4.getDeviceType());
                jSONObject.put(StringDecoder.decode(""), appConfig4.getOsName());
                jSONObject.put(StringDecoder.decode(""), appConfig4.getSDKVersionCode());
                jSONObject.put(StringDecoder.decode(""), PackageUtils.getVersionName(context,context.getPackageName()));
                jSONObject.put(StringDecoder.decode(""), appConfig4.getUserKey());
                jSONObject.put(StringDecoder.decode(""), appConfig4.getTimeZone());
                try {
                    // The ad id key is left out entirely when the id is empty, unlike the device
                    // id and IMEI, which are written as empty strings.
                    String adId = appConfig4.getAdId();
                    if (!TextUtils.isEmpty(adId)) {
                        jSONObject.put(StringDecoder.decode(""), CryptoHelper.encrypt(adId));
                    }
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                // The raw device name is URL-encoded with a decoded charset name. An empty name
                // leaves str as the empty string set at the top. An unsupported charset jumps to
                // the UnsupportedEncodingException handler and ends the outer block.
                String rawDeviceName = appConfig4.getRawDeviceName();
                if (!TextUtils.isEmpty(rawDeviceName)) {
                    str = URLEncoder.encode(rawDeviceName, StringDecoder.decode(""));
                }
                jSONObject.put(StringDecoder.decode(""), str);
                // Read directly from android.os.Build, alongside the provider's own brand and type
                // values written above.
                jSONObject.put(StringDecoder.decode(""), Build.BRAND);
                jSONObject.put(StringDecoder.decode(""), Build.MANUFACTURER);
                jSONObject.put(StringDecoder.decode(""), Build.MODEL);
                jSONObject.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
                jSONObject.put(StringDecoder.decode(""), context.getPackageName());
                // OAID is added only when non-empty; getOaid is called twice, once for the test
                // and once for the value.
                if (!TextUtils.isEmpty(appConfig4.getOaid())) {
                    jSONObject.put(StringDecoder.decode(""), appConfig4.getOaid());
                }
                // The user id needs both a registered UserService and a non-null UserInfo;
                // otherwise its key is left out.
                if (userService2 != null) {
                    UserInfo userInfo = userService2.getUserInfo();
                    if (userInfo != null) {
                        jSONObject.put(StringDecoder.decode(""), userInfo.getUserId());
                    }
                }
                jSONObject.put(StringDecoder.decode(""), appConfig4.getAppToken());
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (UnsupportedEncodingException e3) {
                e3.printStackTrace();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis4 > 1733816523900L) {
            System.out.println(currentTimeMillis4 + "");
        }
        return jSONObject;
    }

    /**
     * Looks the provider up through ServiceLocator on every call. The status getters use the
     * result without a null check, so a provider must be registered before they run.
     */
    private static SdkInfoProvider getInfoService() {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider appConfig4 = ServiceLocator.get(SdkInfoProvider.class);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816523900L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return appConfig4;
    }

    /**
     * Same four-way status dispatch as the other getters; any code outside 0, 2 and 3 returns the
     * last decoded value.
     */
    public static String getSdkChannel() {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider infoService = getInfoService();
        if (infoService.getStatus() == 0) {
            String sb2 = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816523900L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return sb2;

        } else if (infoService.getStatus() == 2) {
            String sb3 = StringDecoder.decode("");
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1733816523900L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return sb3;

        } else if (infoService.getStatus() == 3) {
            String sb4 = StringDecoder.decode("");
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1733816523900L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return sb4;

        } else {
            String sb5 = StringDecoder.decode("");
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1733816523900L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return sb5;

        }
    }

    /**
     * Returns a new object holding the input under a decoded key. If put throws, the input itself
     * is returned unwrapped, so callers may receive either shape.
     */
    public static JSONObject wrapObject(JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put(StringDecoder.decode(""), jSONObject);
        } catch (Exception e2) {
            jSONObject2 = jSONObject;
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816523900L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return jSONObject2;
    }

    /**
     * Chooses among four decoded values by status: 0, 2, 3, or anything else.
     */
    public static String getAppId() {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider infoService = getInfoService();
        if (infoService.getStatus() == 0) {
            String sb2 = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816523900L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return sb2;

        } else if (infoService.getStatus() == 2) {
            String sb3 = StringDecoder.decode("");
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1733816523900L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return sb3;

        } else if (infoService.getStatus() == 3) {
            String sb4 = StringDecoder.decode("");
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1733816523900L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return sb4;

        } else {
            String sb5 = StringDecoder.decode("");
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1733816523900L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return sb5;

        }
    }

    /**
     * Status 0, 2 and 3 map to their own decoded strings; every other status, for example 1, uses
     * the fallback branch.
     */
    public static String getChannelId() {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider infoService = getInfoService();
        if (infoService.getStatus() == 0) {
            String sb2 = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816523900L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return sb2;

        } else if (infoService.getStatus() == 2) {
            String sb3 = StringDecoder.decode("");
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1733816523900L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return sb3;

        } else if (infoService.getStatus() == 3) {
            String sb4 = StringDecoder.decode("");
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1733816523900L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return sb4;

        } else {
            String sb5 = StringDecoder.decode("");
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1733816523900L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return sb5;

        }
    }

    /**
     * Reads one decoded key as a JSON object. It returns null for a null input, a missing key, or
     * a value that is not a JSONObject, because optJSONObject returns null in those cases.
     */
    @Nullable
    public static JSONObject getNestedObject(JSONObject jSONObject) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject optJSONObject = jSONObject == null ? null : jSONObject.optJSONObject(StringDecoder.decode(""));
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816523900L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return optJSONObject;
    }

    /**
     * Same dispatch on getStatus as getStatusValue, with the final branch covering every code
     * except 0, 2 and 3.
     */
    public static String getCountryCode() {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider infoService = getInfoService();
        if (infoService.getStatus() == 0) {
            String sb2 = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816523900L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return sb2;

        } else if (infoService.getStatus() == 2) {
            String sb3 = StringDecoder.decode("");
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1733816523900L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return sb3;

        } else if (infoService.getStatus() == 3) {
            String sb4 = StringDecoder.decode("");
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1733816523900L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return sb4;

        } else {
            String sb5 = StringDecoder.decode("");
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1733816523900L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return sb5;

        }
    }

    /**
     * Picks one of four decoded strings from the provider's status; codes other than 0, 2 and 3
     * share the last one.
     */
    public static String getRegion() {
        long currentTimeMillis = System.currentTimeMillis();
        SdkInfoProvider infoService = getInfoService();
        if (infoService.getStatus() == 0) {
            String sb2 = StringDecoder.decode("");
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1733816523900L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return sb2;

        } else if (infoService.getStatus() == 2) {
            String sb3 = StringDecoder.decode("");
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1733816523900L) {
                System.out.println(currentTimeMillis3 + "");
            }
            return sb3;

        } else if (infoService.getStatus() == 3) {
            String sb4 = StringDecoder.decode("");
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1733816523900L) {
                System.out.println(currentTimeMillis4 + "");
            }
            return sb4;

        } else {
            String sb5 = StringDecoder.decode("");
            long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis5 > 1733816523900L) {
                System.out.println(currentTimeMillis5 + "");
            }
            return sb5;

        }
    }

    /**
     * Adds buildDeviceInfo's result to the caller's object, which is changed in place, then wraps
     * it with wrapObject. The argument must be non-null because only JSONException is caught here.
     * A failed put is logged and the object is still wrapped, so the result may lack the device
     * section.
     */
    public static JSONObject attachDeviceInfo(JSONObject jSONObject, Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            jSONObject.put(StringDecoder.decode(""), buildDeviceInfo(context));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        JSONObject wrapObject = wrapObject(jSONObject);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1733816523900L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return wrapObject;
    }
}
