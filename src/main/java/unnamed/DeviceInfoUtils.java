/*
 * Gathers device, network, locale and app facts through static methods. Identifying or costly
 * results (secure id, IMEI, MAC address, location, tablet flag, install time, user agent) are kept
 * in static fields, so repeated calls reuse the first usable value. Several identity lookups
 * consult the SdkInfoProvider from ServiceLocator, which can supply a configured id, turn on
 * debug-only sources, or switch lookups off. Telephony and location reads are gated by API level
 * and runtime permission checks, and many reads catch exceptions and fall back to an empty or
 * default value. The user agent and a system property are filled in by a background task that
 * prefetchUserAgent starts, so their getters return null until that task has run.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtils {
    /**
     * Evaluated once when the class loads; the running SDK level can't change within a process, so
     * the flag is fixed.
     */
    public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Last found location as {longitude, latitude}. It stays null until getLocation finds a fix,
     * and that fix is then returned on every later call.
     */
    private static double[] location;
    /**
     * Cached MAC string. getMacAddress stores any non-null result, including an empty string from
     * the interface search.
     */
    private static String macAddress = null;
    /**
     * Cached secure id. A non-null value, even an empty one, short-circuits both getSecureId and
     * resolveUserAgent.
     */
    private static String secureId;
    /**
     * Written by the background task that prefetchUserAgent queues; it is null until that task
     * completes.
     */
    private static String userAgent;
    /**
     * Stored by the same task just before userAgent, so it can be set even when reading the user
     * agent fails.
     */
    private static String systemProperty;

    /**
     * tabletChecked guards tablet, so the screen-size check runs at most once per process.
     */
    private static boolean tabletChecked;
    private static boolean tablet;
    /**
     * Zero means unknown; only a positive install time is reused.
     */
    private static long firstInstallTime;
    /**
     * Set once a prefetch has been queued. Nothing clears it, so a prefetch that failed is not
     * retried.
     */
    private static boolean userAgentScheduled;

    /**
     * null means not looked up yet or the lookup found nothing; an empty string, once stored,
     * stays cached.
     */
    private static String imei = null;

    /**
     * Looks for the first network interface whose name matches a decoded name, ignoring case, and
     * formats that interface's hardware address byte by byte. It returns an empty string when no
     * interface matches, when the match has no address, or when enumeration fails.
     */
    private static String getMacAddressFromInterface() {
        long start = System.currentTimeMillis();
        String addr = "";
        try {
            // nextElement throws once the interfaces run out; the catch ends the search
            for (Enumeration<NetworkInterface> elements = NetworkInterface.getNetworkInterfaces(); ; ) {
                NetworkInterface element = elements.nextElement();
                if (element == null) {
                    break;
                }
                if (element.getName().equalsIgnoreCase(StringDecoder.decode(""))) {
                    byte[] hardwareAddress = element.getHardwareAddress();
                    // A matching interface without a hardware address stops the search; later
                    // interfaces are not tried.
                    if (hardwareAddress == null) {
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Each byte is passed through the decoded format pattern, and the pieces are
                    // appended in address order.
                    for (Byte b : hardwareAddress) {
                        sb.append(String.format(StringDecoder.decode(""), b));
                    }
                    // The last character of the joined text is dropped. An empty hardware-address
                    // array leaves the builder empty, so nothing is deleted and the result is an
                    // empty string.
                    if (!TextUtils.isEmpty(sb)) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    addr = sb.toString();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        // Elapsed milliseconds are printed only when they exceed this fixed constant; the same
        // check closes the other timed methods.
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return addr;
    }

    /**
     * Stores the value for getSystemProperty and returns it unchanged so callers can use it
     * inline; null is stored as is.
     */
    public static String setSystemProperty(String property) {
        long start = System.currentTimeMillis();
        systemProperty = property;
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return property;
    }

    /**
     * Reads a secure-settings integer with default 0 and reports whether it is non-zero. A missing
     * setting gives false, and any Throwable from the resolver also gives false.
     */
    public static boolean isSecureSettingEnabled(Context context) {
        long start = System.currentTimeMillis();
        try {
            return Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(""), 0) != 0;
        } catch (Throwable ex) {
            boolean ret = false;
            return ret;
        }
        finally {
            // Runs after either return, so the timing check covers both the success path and the
            // failure path.
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
        }
    }

    /**
     * True when either of two location providers is enabled; getLocation relies on it to skip the
     * provider scan when both are off.
     */
    private static boolean isLocationEnabled(Context context) {
        long start = System.currentTimeMillis();
        LocationManager locationManager = (LocationManager) context
                .getSystemService(StringDecoder.decode(""));
        boolean firstProviderEnabled = locationManager.isProviderEnabled(StringDecoder.decode(""));
        boolean secondProviderEnabled = locationManager
                .isProviderEnabled(StringDecoder.decode(""));
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return firstProviderEnabled || secondProviderEnabled;

    }

    /**
     * Same shape as isSecureSettingEnabled: a non-zero secure integer gives true, and a failing
     * read gives false.
     */
    public static boolean isSecureSettingEnabledAlt(Context context) {
        long start = System.currentTimeMillis();
        try {
            return Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode(""), 0) != 0;
        } catch (Throwable ex) {

            boolean ret = false;
            return ret;
        }
        finally {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
        }
    }

    /**
     * True only when the context and ConnectivityManager exist and the active network is connected
     * with type TYPE_WIFI. A disconnected Wi-Fi, a mobile network or any exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        long start = System.currentTimeMillis();
        boolean ret = false;
        try {
            if (context != null) {
                // 获取手机所有连接管理对象
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(StringDecoder.decode(""));
                if (manager != null) {
                    // 获取网络连接的信息
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    // 判断WIFI网是否开启
                    if (networkInfo != null && networkInfo.isConnected()
                            && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        ret = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    /**
     * Picks an id by priority: a non-empty configured id first. Next, when the provider reports
     * debug, an id from getAgentByKey, then one from DeviceIdCache. Then the cached secure id,
     * then an empty string when id lookup is disabled, and last a fresh getSecureId read. Example:
     * a provider with an empty configured id, debug off, nothing cached and lookups enabled
     * returns the secure-settings id.
     */
    public static String resolveUserAgent(Context context) {
        long start = System.currentTimeMillis();
        // The provider may be absent; each use below checks it for null before calling it.
        SdkInfoProvider appConfig4 = ServiceLocator.get(SdkInfoProvider.class);
        if (appConfig4 != null) {
            String cfg = appConfig4.getConfiguredId();
            if (!TextUtils.isEmpty(cfg)) {
                long end = System.currentTimeMillis();
                if (end - start > 1733816523937L) {
                    System.out.println((end - start) + "");
                }
                return cfg;
            }
        }

        // Both debug sources are read with the provider's id key; an empty result falls through to
        // the next source.
        if (appConfig4 != null && appConfig4.isDebug()) {
            String prop1 = getAgentByKey(context, appConfig4.getIdKey());
            if (!TextUtils.isEmpty(prop1)) {
                long end = System.currentTimeMillis();
                if (end - start > 1733816523937L) {
                    System.out.println((end - start) + "");
                }
                return prop1;
            }
            String prop2 = DeviceIdCache.getDeviceId(context, appConfig4.getIdKey());
            if (!TextUtils.isEmpty(prop2)) {
                long end = System.currentTimeMillis();
                if (end - start > 1733816523937L) {
                    System.out.println((end - start) + "");
                }
                return prop2;
            }
        }

        // The cached secure id is checked before the disabled switch, so an id read before lookups
        // were turned off is still returned.
        if (secureId != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523937L) {
                System.out.println((end - start) + "");
            }
            return secureId;
        }
        if (appConfig4 != null && appConfig4.isIdLookupDisabled()) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return "";
        }
        String id = getSecureId(context);
        // Only a non-empty id is stored here. getSecureId has already stored whatever it read when
        // the context was non-null.
        if (!TextUtils.isEmpty(id)) {
            secureId = id;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return id;
    }

    /**
     * Compares the trimmed Build.MANUFACTURER with a decoded constant, ignoring case; a null
     * manufacturer is replaced by a decoded default before the comparison.
     */
    public static boolean isManufacturerMatch() {
        long start = System.currentTimeMillis();
        String m = Build.MANUFACTURER;
        if (m == null) {
            m = StringDecoder.decode("");
        } else {
            m = m.trim();
        }
        boolean matches = StringDecoder.decode("").equalsIgnoreCase(m);
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return matches;
    }

    /**
     * Queues at most one background read of a system property and the WebView default user agent.
     * It does nothing once a read has been queued, or when either value is already known; in that
     * second case the flag stays false.
     */
    public static void prefetchUserAgent(final Context context) {

        long start = System.currentTimeMillis();
        if (userAgentScheduled) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        if (userAgent == null && systemProperty == null) {
            ThreadHelper.runAsync(new Runnable() {
                @Override
                public void run() {
                    long start = System.currentTimeMillis();
                    try {
                        // The property is stored first, so a failure in getDefaultUserAgent still
                        // leaves it available. Errors are only printed, and because the flag stays
                        // set, nothing retries.
                        setSystemProperty(System.getProperty(StringDecoder.decode("")));
                        setUserAgent(WebSettings.getDefaultUserAgent(context));
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                    long end = System.currentTimeMillis();
                    if (end - start > 1733816523937L) {
                        System.out.println((end - start) + "");
                    }
                }
            });
            // Set on the calling thread right after queuing and before the task may have run, so a
            // second call in the meantime doesn't queue another read.
            userAgentScheduled = true;
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Returns the app's versionName, or an empty string when the package lookup throws; a package
     * that declares no versionName yields null.
     */
    public static String getVersionName(Context mContext) {
        long start = System.currentTimeMillis();
        String version = "";
        try {
            PackageInfo packageInfo = mContext.getPackageManager().
                    getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return version;
    }

    /**
     * Returns the SIM operator code from TelephonyManager; a null context or any Throwable leaves
     * the decoded default in place.
     */
    public static String getSimOperator2(Context context) {
        long start = System.currentTimeMillis();
        String ret = StringDecoder.decode("");
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
                ret = tm.getSimOperator();
            }
        } catch (Throwable ignored) {
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    /**
     * Looks up the IMEI and caches it. On Android Q and later the result is an empty string with
     * no telephony call. Below Q the lookup needs the provider to allow it and the permission
     * checked here, then uses getImei on O and later or getDeviceId before O. A disabled lookup or
     * missing permission logs a warning and returns null.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(final Context context) {
        long start = System.currentTimeMillis();
        // A cached non-null value is returned at once; the log line is written only when that
        // value is non-empty.
        if (imei != null) {
            if (!TextUtils.isEmpty(imei)) {
                Logger4.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + imei);
            }
            long end = System.currentTimeMillis();
            if (end - start > 1733816523937L) {
                System.out.println((end - start) + "");
            }
            return imei;
        }
        String ret = null;
        SdkInfoProvider appConfig4 = ServiceLocator.get(SdkInfoProvider.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            ret = "";
        } else if (!appConfig4.isImeiLookupDisabled()
                && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            ret = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            if (ret == null) {
                imei = "";
                Logger4.warn(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            } else {
                Logger4.info(StringDecoder.decode(""),
                        StringDecoder.decode("") + ret);
            }
        } else {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }

        // The empty string from the Q branch stays cached for good, while a null result leaves the
        // cache empty, so the next call asks again.
        imei = ret;
        long end = System.currentTimeMillis();
        if (end - start > 1733816523937L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    /**
     * Returns the cached or best last-known location as {longitude, latitude}. It returns null
     * when both location permissions are missing on M and later, when location is off, or when no
     * provider has a fix. Only a found fix is cached.
     */
    public static double[] getLocation(final Context context) {
        long start = System.currentTimeMillis();
        if (location != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return location;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions must be missing to return null; either one is enough to go on.
            // Below M, runtime permission checks don't apply, so this block is skipped.
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
                long end = System.currentTimeMillis();
                if (end - start > 1733816523938L) {
                    System.out.println((end - start) + "");
                }
                return null;
            }
        }
        if (!isLocationEnabled(context)) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
        // Only enabled providers are asked, and getLastKnownLocation returns a stored fix without
        // starting a new location request.
        @SuppressLint("MissingPermission") List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            @SuppressLint("MissingPermission") Location candidate = locationManager.getLastKnownLocation(provider);
            if (candidate == null) {
                continue;
            }
            // A smaller accuracy radius is better, so fixes of 30 m and 12 m resolve to the 12 m
            // one. The first non-null fix seeds the comparison.
            if (bestLocation == null || candidate.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = candidate;
            }
        }

        if (bestLocation != null) {
            // Longitude comes first in the array and latitude second, so callers must read index 0
            // as longitude.
            double[] ret = new double[]{
                    bestLocation.getLongitude(), bestLocation.getLatitude()
            };
            location = ret;
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return ret;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return null;
    }

    /**
     * Joins the default display's pixel width and height with a decoded separator, width first.
     * The result is not cached, so each call queries the WindowManager again.
     */
    public static String getScreenResolution(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        String ret = width + StringDecoder.decode("") + height;
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    /**
     * Pixel width of the default display from DisplayMetrics; it is recomputed on every call.
     */
    public static int getScreenWidth(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return width;
    }

    /**
     * Pixel height of the default display from DisplayMetrics; it is recomputed on every call.
     */
    public static int getScreenHeight(Context context) {
        long start = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;

        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return height;

    }

    /**
     * Computes the large-screen flag once through isTabletScreen and returns the stored value
     * afterwards, even if the configuration later changes.
     */
    public static boolean isTablet(Context context) {
        long start = System.currentTimeMillis();
        if (tabletChecked) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523937L) {
                System.out.println((end - start) + "");
            }
            return tablet;
        }
        tabletChecked = true;
        tablet = isTabletScreen(context);
        long end = System.currentTimeMillis();
        if (end - start > 1733816523937L) {
            System.out.println((end - start) + "");
        }
        return tablet;
    }

    /**
     * Maps the active network to a label: an empty string when there is none, one label for Wi-Fi,
     * one per group of mobile radio types, and one for any other network type. An exception also
     * yields an empty string, because each label is assigned as the last step.
     */
    public static String getNetworkType(final Context context) {
        long start = System.currentTimeMillis();
        String ret = "";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            if (networkInfo == null) {
                long end = System.currentTimeMillis();
                if (end - start > 1733816523938L) {
                    System.out.println((end - start) + "");
                }
                return "";
            }

            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                ret = StringDecoder.decode("");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped as GPRS and EDGE, then the UMTS, CDMA, EVDO and HSPA
                // family with related codes, then LTE. Any other subtype, NR for example, gets the
                // default label.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        ret = StringDecoder.decode("");
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:

                        ret = StringDecoder.decode("");
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        ret = StringDecoder.decode("");
                        break;
                    default:
                        ret = StringDecoder.decode("");
                        break;
                }
            } else {
                ret = StringDecoder.decode("");
            }
        } catch (Exception ex) {

        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    /**
     * On KitKat and later it returns true only when the checked app-op mode is MODE_ALLOWED;
     * MODE_DEFAULT, MODE_IGNORED, MODE_ERRORED and any exception give false. Below KitKat it
     * returns true without checking.
     */
    public static boolean hasAppOpsPermission(Context context) {
        long start = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 获取应用信息
            PackageManager pm = null;
            ApplicationInfo applicationInfo = null;
            int mode = AppOpsManager.MODE_DEFAULT;
            try {
                pm = context.getPackageManager();
                applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context
                        .getSystemService(StringDecoder.decode(""));
                appOpsManager.checkOpNoThrow(StringDecoder.decode(""),
                        applicationInfo.uid, applicationInfo.packageName);
                mode = appOpsManager.checkOpNoThrow(StringDecoder.decode(""),
                        applicationInfo.uid, applicationInfo.packageName);
            } catch (Exception e) {
                e.printStackTrace();
                long end = System.currentTimeMillis();
                if (end - start > 1733816523938L) {
                    System.out.println((end - start) + "");
                }
                return false;
            }
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return true;
    }

    /**
     * Returns the flag unchanged when the last character of the app name has an odd code, and
     * inverted when the code is even. An empty or missing app name returns false whatever the
     * flag. Example: a name ending in 'a' (97) keeps true as true; a name ending in 'b' (98) turns
     * it into false.
     */
    public static boolean resolveAppFlag(boolean flag) {
        long start = System.currentTimeMillis();
        Application application = ServiceLocator.get(SdkInfoProvider.class).getApplication();
        String appName = application == null
                ? ""
                : PackageUtils.getAppName(application);
        if (TextUtils.isEmpty(appName)) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return false;
        }
        char endChar = appName.charAt(appName.length() - 1);
        // A char is never negative, so endChar % 2 is either 0 or 1 and this test simply checks
        // for an even code.
        if (endChar % 2 != 1) {
            flag = !flag;
        }
        Logger4.debug(null, StringDecoder.decode("") +
                (endChar) + StringDecoder.decode(""));
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return flag;
    }

    /**
     * Builds a code from the default locale's language and the SIM country, both lower-cased,
     * using a decoded pattern. When the SIM gives no country, or the telephony read throws before
     * one is found, the default locale's country is used instead.
     */
    public static String getLocaleCode(Context context) {
        long start = System.currentTimeMillis();
        Locale locale = Locale.getDefault();
        String simCountry = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                simCountry = telephonyManager.getSimCountryIso();

                if (null != simCountry && !simCountry.equals("")) {
                    // The pattern receives the language first and the SIM country second.
                    simCountry = String.format(StringDecoder.decode(""),
                            locale.getLanguage().toLowerCase(),
                            simCountry.toLowerCase());
                }
            }
        } catch (Throwable e) {
        }

        if (simCountry == null || simCountry.equals("")) {
            simCountry = String.format(StringDecoder.decode(""),
                    locale.getLanguage().toLowerCase(),
                    locale.getCountry().toLowerCase());
        }

        if (simCountry == null) {
            simCountry = StringDecoder.decode("");
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return simCountry;
    }

    /**
     * Runs a decoded shell command and returns its first output line, trimmed. It returns null
     * when there is no output or the command fails with an IOException.
     */
    private static String getMacAddressFromShell() {
        long start = System.currentTimeMillis();
        String ret = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decode(""));
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // The body reads before testing, so the first line read is the one returned; a null
            // first read ends the loop with ret still null.
            for (String line = ""; line != null; line = input.readLine()) {
                line = input.readLine();
                if (line != null) {
                    ret = line.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    /**
     * Number of processors the runtime currently sees; it is not cached and can change between
     * calls.
     */
    public static int getProcessorCount() {
        long start = System.currentTimeMillis();
        int ret = Runtime.getRuntime().availableProcessors();
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    public static String getAndroidId(Context context) {
        return getSecureId(context);
    }

    /**
     * Reads the secure-settings id once per process. A cached non-null value is returned at once.
     * A provider that disables lookups gives an empty string, which is not cached, and a null
     * context gives null. Otherwise whatever the resolver returns is cached, so a null read is
     * repeated on the next call.
     */
    public static String getSecureId(Context context) {
        long start = System.currentTimeMillis();
        if (secureId != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523937L) {
                System.out.println((end - start) + "");
            }
            return secureId;
        }
        SdkInfoProvider appConfig4 = ServiceLocator.get(SdkInfoProvider.class);
        if (appConfig4 != null && appConfig4.isIdLookupDisabled()) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523937L) {
                System.out.println((end - start) + "");
            }
            return "";
        }
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(""));
            secureId = id;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523937L) {
            System.out.println((end - start) + "");
        }
        return id;
    }

    /**
     * Returns the value stored by setSystemProperty, normally from the prefetch task; it is null
     * before that task has run.
     */
    public static String getSystemProperty() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return systemProperty;
    }

    /**
     * Looks the key up in DeviceIdCache's provider source, then in its clipboard source, and
     * returns the first non-empty value, or an empty string when both are empty.
     */
    public static String getAgentByKey(Context context, String key) {
        long start = System.currentTimeMillis();
        String prop = DeviceIdCache.readFromProvider(context, key);
        if (!TextUtils.isEmpty(prop)) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return prop;
        }
        prop = DeviceIdCache.readFromClipboard(context, key);
        if (!TextUtils.isEmpty(prop)) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return prop;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return "";
    }

    /**
     * True when an active network exists and is connected, whatever its type; a null context, a
     * missing manager or an exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        long start = System.currentTimeMillis();
        boolean ret = false;
        try {
            if (context != null) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
                if (manager != null) {
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    ret = networkInfo != null && networkInfo.isConnected();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523937L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    /**
     * Returns the SIM country ISO code. When the SIM gives none or the read throws, it falls back
     * to the default locale's country, lower-cased; a locale without a country yields an empty
     * string.
     */
    public static String getSimCountryCode(Context context) {
        long start = System.currentTimeMillis();
        String simCountry = null;
        try {

            TelephonyManager telephonyManager =
                    ((TelephonyManager) context.getSystemService(StringDecoder.decode("")));
            if (telephonyManager != null) {
                simCountry = telephonyManager.getSimCountryIso();
            }

        } catch (Throwable thr) {
        }
        if (simCountry == null || simCountry.equals("")) {
            simCountry = Locale.getDefault().getCountry().toLowerCase();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return simCountry;
    }

    /**
     * Stores the value read by the prefetch task and returns it unchanged.
     */
    public static String setUserAgent(String ua) {
        long start = System.currentTimeMillis();
        userAgent = ua;
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return ua;
    }

    /**
     * Reports PhoneUtils.isSimCardReady(); if that call throws, the method returns true, so a
     * failed check counts as ready.
     */
    public static boolean isSimReady() {
        long start = System.currentTimeMillis();
        try {
            return PhoneUtils.isSimCardReady();
        } catch (Throwable ignored) {
        } finally {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
        }
        return true;
    }

    /**
     * Returns the WebView default user agent saved by the prefetch task, or null before the task
     * finishes or when it failed.
     */
    public static String getUserAgent() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return userAgent;
    }

    /**
     * Chooses the source by API level: WifiManager below M, the shell command on M only, and
     * interface enumeration on N and later. Any non-null result is cached, so an empty string from
     * the interface search is also returned on every later call.
     */
    public static String getMacAddress(Context context) {
        long start = System.currentTimeMillis();
        if (macAddress != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return macAddress;
        }
        String address = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            address = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            address = getMacAddressFromShell();
        } else {
            address = getMacAddressFromInterface();
        }
        // A null from the Wi-Fi or shell path is not cached, so that source is queried again on
        // the next call.
        if (address != null) {
            macAddress = address;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return address;
    }

    /**
     * Repeats the isManufacturerMatch steps: trim the manufacturer, substitute a decoded default
     * for null, and compare with a decoded constant ignoring case.
     */
    public static boolean isManufacturerMatchAlt() {
        long start = System.currentTimeMillis();
        String m = Build.MANUFACTURER;
        if (m == null) {
            m = StringDecoder.decode("");
        } else {
            m = m.trim();
        }
        boolean matches = StringDecoder.decode("").equalsIgnoreCase(m);
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return matches;
    }

    /**
     * Masks the screen-size bits of screenLayout and accepts SIZE_LARGE (3) or SIZE_XLARGE (4); a
     * normal screen (2) or a small one (1) gives false.
     */
    private static boolean isTabletScreen(Context context) {
        long start = System.currentTimeMillis();
        boolean large = ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        long end = System.currentTimeMillis();
        if (end - start > 1733816523937L) {
            System.out.println((end - start) + "");
        }
        return large;
    }

    /**
     * Reads the package's first install time in milliseconds since the epoch and caches it; a
     * failed lookup stores 0, so the next call tries again.
     */
    public static long getFirstInstallTime(Context context) {

        long start = System.currentTimeMillis();
        if (firstInstallTime > 0) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return firstInstallTime;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            firstInstallTime = 0;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return firstInstallTime;
    }

    /**
     * Gated on the app's targetSdkVersion, not the device's API level: an app targeting Q or later
     * logs a warning and returns the decoded default. Otherwise, with the permission granted, it
     * returns TelephonyManager.getSubscriberId(), which may be null; without the permission it
     * returns the default.
     */
    public static String getSubscriberId2(Context context) {
        long start = System.currentTimeMillis();
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
        } else if (ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            String subscriberId = tm.getSubscriberId();
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return subscriberId;
        }
        String ret = StringDecoder.decode("");
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return ret;
    }

    /**
     * Returns the package's versionCode, or 0 when the package lookup throws; the value is not
     * stored anywhere.
     */
    public static int getMacAddressCached(Context context) {
        long start = System.currentTimeMillis();
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return version;
    }

    /**
     * Calls resolveAppFlag with true, so the result is true exactly when the app name is non-empty
     * and ends in a character with an odd code.
     */
    public static boolean isAppFlagSet() {
        long start = System.currentTimeMillis();
        boolean res = resolveAppFlag(true);
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return res;
    }

    // 获取手机mac地址
    private static String getWifiMacAddress(Context context) {
        // Returns an empty string for a null context and null when WifiManager gives no connection
        // info. A non-empty address is upper-cased with the English locale, so its letters don't
        // depend on the device locale.
        long start = System.currentTimeMillis();
        if (context == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return "";
        }
        // WifiManager is obtained from the application context, so the service isn't tied to a
        // shorter-lived context such as an Activity.
        WifiManager manager=(WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
        WifiInfo info = null;
        try {
            info = manager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1733816523938L) {
                System.out.println((end - start) + "");
            }
            return null;
        }
        String address = info.getMacAddress();
        if (!TextUtils.isEmpty(address)) {
            address = address.toUpperCase(Locale.ENGLISH);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1733816523938L) {
            System.out.println((end - start) + "");
        }
        return address;
    }
}
