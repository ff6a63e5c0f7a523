/*
 * Gathers app and device fields into JSONObjects and hands them to the BufferedEventReporter
 * singleton, either through mergeIntoStore or through recordEventData. It also offers static
 * helpers that copy keys between JSONObjects, normalise the manufacturer name, and pick between
 * two ints depending on whether a value is 0 or 2. No fields exist, so calls share no state and
 * need no order. Every method times itself with currentTimeMillis and prints the elapsed
 * milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收集设备信息
 */
public class DeviceInfoReporter {

    /**
     * 收集渠道、设备 Id、版本信息并合并到上报数据
     */
    public static void reportDeviceInfo() {
        long startTime = System.currentTimeMillis();
        long costTime;
        // Keys come from decoded constants, and the values come from AppManager, AppUtils and the
        // platform SDK level.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), AppManager.getAppChannel());
            jsonObject.put(StringDecoder.decode(""), AppManager.getAppChannel());
            jsonObject.put(StringDecoder.decode(""), AppManager.getDeviceId());
            jsonObject.put(StringDecoder.decode(""), AppManager.getDeviceId());
            jsonObject.put(StringDecoder.decode(""), AppUtils.getAppVersionCode());
            jsonObject.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The merge runs outside the try, so it happens even after a JSONException.
        BufferedEventReporter.getInstance().mergeIntoStore(jsonObject);

        costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1733816520091L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 记录基础信息
     */
    public static void reportBaseInfo() {
        long startTime = System.currentTimeMillis();
        long costTime;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), AppManager.getAppChannel());
            jsonObject.put(StringDecoder.decode(""), AppManager.getDeviceId());
            jsonObject.put(StringDecoder.decode(""), PackageUtils.getAppName(AppManager.getApplication()));
            // The record call sits inside the try, so if any put fails, nothing is recorded.
            BufferedEventReporter.getInstance().recordEventData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1733816520091L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 合并参数到上报数据
     *
     * @param jsonObject
     */
    public static void sendJson(JSONObject jsonObject) {
        long startTime = System.currentTimeMillis();
        long costTime;
        // The caller's object is passed through unchanged; this method adds only timing around the
        // merge.
        BufferedEventReporter.getInstance().mergeIntoStore(jsonObject);

        costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1733816520091L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 将 source 的所有键值复制到 other
     *
     * @param source
     * @param other
     */
    public static void mergeJson(JSONObject source, JSONObject other) {
        long startTime = System.currentTimeMillis();
        long costTime;
        // With a null source, other is left untouched; a null other instead fails inside the try
        // below and is swallowed.
        if (source == null) {
            costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1733816520091L) {
                System.out.println(costTime + "");
            }
            return;
        }
        try {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSONObject.put replaces any existing value under the same key, so source wins on
                // exact-name clashes; a failure stops the copy partway with no signal.
                other.put(key, source.get(key));
            }
        } catch (Exception e) {
        }

        costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1733816520091L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Copies source into other like mergeJson, but first drops one key of other that matches
     * ignoring case, so {"Name":1} merged with {"name":2} ends as {"name":2}; a null argument
     * throws inside the try and is silently ignored.
     */
    public static void mergeIgnoreCase(JSONObject source, JSONObject other) {
        long startTime = System.currentTimeMillis();
        long costTime;
        try {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Iterator<String> keys2 = other.keys();
                while (keys2.hasNext()) {
                    String key2 = keys2.next();
                    // An empty source key skips matching and is just put; only the first
                    // case-insensitive match is removed, so if other holds both "A" and "a", one
                    // survives.
                    if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(key2.toLowerCase())) {
                        other.remove(key2);
                        // Breaking right after remove stops the keys2 iterator from being used
                        // again after other has changed.
                        break;
                    }
                }
                other.put(key, source.get(key));
            }
        } catch (Exception e) {
        }

        costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1733816520091L) {
            System.out.println(costTime + "");
        }
    }

    public static String getBrand() {
        long startTime = System.currentTimeMillis();
        long costTime;
        // A null manufacturer falls back to a decoded constant; otherwise surrounding whitespace
        // is trimmed before any comparison.
        String oldBrand = Build.MANUFACTURER == null ? StringDecoder.decode("") : Build.MANUFACTURER.trim();
        try {
            if (TextUtils.isEmpty(oldBrand)) {
                costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1733816520091L) {
                    System.out.println(costTime + "");
                }
                return oldBrand;
            }

            // Three case-insensitive checks each map one decoded name to its own decoded
            // replacement, and the first match returns.
            if (StringDecoder.decode("").equalsIgnoreCase(oldBrand)) {
                costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1733816520091L) {
                    System.out.println(costTime + "");
                }
                return StringDecoder.decode("");
            }

            if (StringDecoder.decode("").equalsIgnoreCase(oldBrand)) {
                costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1733816520091L) {
                    System.out.println(costTime + "");
                }
                return StringDecoder.decode("");
            }

            if (StringDecoder.decode("").equalsIgnoreCase(oldBrand)) {
                costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1733816520091L) {
                    System.out.println(costTime + "");
                }
                return StringDecoder.decode("");
            }
        } catch (Exception e) {
            costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1733816520091L) {
                System.out.println(costTime + "");
            }
            // On any exception the trimmed manufacturer is returned unchanged.
            return oldBrand;
        }

        costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1733816520091L) {
            System.out.println(costTime + "");
        }
        return oldBrand;
    }

    /**
     * oaid 为 0 或 2 时返回 yes，否则返回 no
     *
     * @param oaid
     * @return
     */
    public static int selectIfZeroOrTwo(int oaid, int yes, int no) {
        long startTime = System.currentTimeMillis();
        long costTime;
        // Example: oaid 2 with yes 5 and no 7 gives 5; oaid 1 gives 7.
        int i = oaid == 0 || oaid == 2 ? yes : no;

        costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1733816520091L) {
            System.out.println(costTime + "");
        }
        return i;
    }

    /**
     * oaid 不为 0 且不为 2 时返回 yes，否则返回 no
     *
     * @param oaid
     * @return
     */
    public static int selectIfNotZeroOrTwo(int oaid, int yes, int no) {
        long startTime = System.currentTimeMillis();
        long costTime;
        // Exact complement of selectIfZeroOrTwo: oaid 1 with yes 5 and no 7 gives 5; oaid 0 gives
        // 7.
        int i = oaid != 0 && oaid != 2 ? yes : no;

        costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1733816520091L) {
            System.out.println(costTime + "");
        }
        return i;
    }
}
