/*
 * Process-wide static state shared by the program: one eagerly created SettingsObject returned by
 * getSettings, plus public mutable flags, identifiers and counters that any class can read or
 * overwrite directly.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;

import java.util.ArrayList;

public class AppSettingsHolder {
    /**
     * Created at class load, so getSettings returns non-null unless a caller reassigns this public
     * field.
     */
    public static SettingsObject settings = new SettingsObject();
    public static SettingsObject getSettings() {
        return settings;
    }

    public static String getSettingsKey() {
        // Picks one of two literals by whether counter is below 7, then decodes it.
        return StringDecoder.decode(counter < 7 ? "" : "");
    }

    public static ArrayList pendingList = null;
    public static boolean enabled = true;
    public static boolean initialized = false;
    public static String appKey = "";
    public static String channel = "";
    public static String packageName = "";
    public static String sessionId = "";
    public static String label = StringDecoder.decode("");
    public static int buildCode = 19736;
    public static int counter = 0;
    public static String deviceId = StringDecoder.decode("");
    public static String region = "";
    public static String token = "";
    public static String userId = "";
    public static String versionName = "";
}
