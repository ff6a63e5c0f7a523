/*
 * Static helpers that query the PackageManager for the labels, icons, version data and install
 * state of apps, build and start intents for URIs, settings-style screens and local package files,
 * and find the name of the current process. The only shared state is the cached first-install
 * time, which getFirstInstallTime fills once and then returns directly. Several starters hand
 * their intent to startActivitySafely so that a failed start yields false instead of an exception,
 * and installApk chains buildInstallIntent into that helper. Lookups swallow PackageManager
 * exceptions and return empty strings, zero, null or false, so callers must read those values as
 * "not found".
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * Cache for getFirstInstallTime, where 0 means not loaded yet. A failed lookup leaves it at 0,
     * so the next call queries the PackageManager again instead of caching the failure.
     */
    private static long firstInstallTime = 0L;

    /**
     * Has two outcomes. If the decoded permission is already granted, it starts an activity for
     * the decoded action. Otherwise it asks for the permission with request code 1001, which the
     * caller's onRequestPermissionsResult must match. A context that is not an Activity gets no
     * request at all and nothing visible happens.
     */
    public static void requestRequiredPermission(Context context) {
        long start = System.currentTimeMillis();
        if(ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(StringDecoder.decode(""));
            // NEW_TASK lets startActivity work when the context is an Application or Service and
            // not an Activity. This call is not wrapped, so an unresolvable action throws to the
            // caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // ActivityCompat.requestPermissions needs an Activity to host the system dialog, so
            // other contexts are skipped on purpose.
            if(context instanceof Activity) {
                Activity activity = (Activity)context;
                ActivityCompat.requestPermissions(activity, new String[]{
                        StringDecoder.decode("")
                }, 1001);
            }
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
    }

    /**
     * Only checks whether some activity would accept the intent built from the decoded action and
     * URI. It starts nothing, so it can serve as a guard before a real start.
     */
    public static boolean canOpenDefaultUri(Context context) {
        long start = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode(""));
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        boolean resolvable = intent.resolveActivity(pm)  != null;
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523935L)
                System.out.println(cost + "");
        }
        return resolvable;
    }

    /**
     * Returns "" when either argument is null. It never throws for those inputs, so callers can
     * pass unchecked values.
     */
    public static String getAppLabelByInfo(Context context, ApplicationInfo info) {
        long start = System.currentTimeMillis();
        if(context == null || info == null) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return "";
        }
        CharSequence label = info.loadLabel(context.getPackageManager());
        String labelText = label != null ? label.toString() : "";
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return labelText;
    }

    /**
     * Any failure leaves appName at "": a package that is not installed (NameNotFoundException), a
     * null context or a null label. The empty string cannot be told apart from an app whose label
     * really is empty.
     */
    public static String getAppLabelByPackage(Context context, String packageName) {
        long start = System.currentTimeMillis();
        String appName = "";
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            appName =
                    packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return appName;
    }

    /**
     * Two sources are tried in order: the utilcode AppUtils lookup, which takes no context, and
     * then this context's own ApplicationInfo label. Each is wrapped on its own so a failure in
     * the first still lets the second run. If both fail, the result is "".
     */
    public static String getAppName(Context context) {
        long start = System.currentTimeMillis();
        String appName = "";
        try {
            appName = AppUtils.getAppName();
        } catch (Exception ignored) {
        }
        // Fall back to the label from the application info
        try {
            // TextUtils.isEmpty is true for both null and "", so a null result from AppUtils also
            // triggers the fallback.
            if(TextUtils.isEmpty(appName)) {
                appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignored) {
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return appName;
    }

    /**
     * Has no try block, so apart from the null guard, any error from loadIcon reaches the caller.
     * The package-based variant below catches errors instead.
     */
    public static Drawable getAppIconByInfo(Context context, ApplicationInfo info) {
        long start = System.currentTimeMillis();
        if(context == null || info == null ) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return null;
        }
        Drawable icon = info.loadIcon(context.getPackageManager());
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return icon;
    }

    /**
     * Loads the icon of any installed package by name. OutOfMemoryError is caught as well as
     * exceptions, so an icon too large to decode gives null instead of ending the process. Null
     * therefore means a null argument, an unknown package or a failed load.
     */
    public static Drawable getAppIconByPackage(Context context, String packageName) {
        long start = System.currentTimeMillis();
        Drawable icon = null;
        if(context == null || packageName == null) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return icon;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            icon = packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return icon;
    }

    /**
     * Returns the icon of one activity, which may differ from the app icon. getActivityIcon throws
     * NameNotFoundException for an unknown component, and that case returns null.
     */
    public static Drawable getActivityIconByName(Context context, ComponentName componentName) {
        long start = System.currentTimeMillis();
        Drawable icon = null;
        if(context == null || componentName == null) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return icon;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            icon = packageManager.getActivityIcon(componentName);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return icon;
    }

    /**
     * The result is a resource ID inside the target package, not this app. It must be resolved
     * through that package's Resources, because this context's resources would give the wrong
     * drawable or none. Zero is never a valid resource ID and here means unknown or no icon.
     */
    public static int getAppIconResId(Context context, String packageName) {
        long start = System.currentTimeMillis();
        int icon = 0;
        if(context == null || packageName == null) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return icon;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            icon =  applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return icon;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. The exception is
     * dropped, pi stays null and the answer is false. Null arguments also give false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        long start = System.currentTimeMillis();
        if(context == null || packageName == null) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523935L)
                    System.out.println(cost + "");
            }
            return  false;
        }
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignored) {
        }
        boolean installed = pi != null;
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523935L)
                System.out.println(cost + "");
        }
        return  installed;
    }

    /**
     * Builds an explicit intent with only the component set. queryIntentActivities then returns
     * that activity if it exists and can be resolved, so a non-empty list means true. Exceptions
     * and an empty or null list give false.
     */
    public static boolean isComponentResolvable(Context context, ComponentName componentName){
        long start = System.currentTimeMillis();
        if(context == null || componentName == null) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return false;
        }
        try {
            final PackageManager packageManager = context.getPackageManager();
            final Intent intent = new Intent();
            intent.setComponent(componentName);
            final List<ResolveInfo> results = packageManager.queryIntentActivities(intent, 0);
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            // Both the null check and the emptiness check are needed, because either one alone
            // would let a missing result count as resolvable.
            return results != null && !results.isEmpty();
        } catch(Exception e) {
            e.printStackTrace();
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return false;
    }

    /**
     * Looks up the package's launcher intent and starts it in one step. Any exception from the
     * lookup or the start is caught and reported as false. A true result only means startActivity
     * returned without throwing.
     */
    public static boolean launchApp(Context context, String packageName) {
        long start = System.currentTimeMillis();
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return false;
    }

    /**
     * Same lookup as launchApp, but it returns the intent unstarted so the caller can add flags or
     * extras first. The arguments come in the reverse order. Null is returned for null arguments
     * or a package with no launcher entry.
     */
    public static Intent getLaunchIntent(String packageName, Context context){
        long start = System.currentTimeMillis();
        if(packageName == null || context == null) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return null;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return launchIntent;
    }

    /**
     * Tries four sources in order and returns the first non-empty name. First the platform call on
     * API 28 and up, then the first line of a per-process file whose path holds this PID, then the
     * running-process list matched by PID. The reflective lookup runs only when that list is null.
     * Null means every source failed.
     */
    public static String getCurrentProcessName(Context context) {
        long start = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String currentProcName = android.app.Application.getProcessName();
            if (!TextUtils.isEmpty(currentProcName)) {
                {
                    long cost = System.currentTimeMillis() - start;
                    if(cost > 1733816523936L)
                        System.out.println(cost + "");
                }
                return currentProcName;
            }
        }
        String cpuInfo = null;
        BufferedReader reader = null;
        try {
            // The path is built as decoded prefix, then the numeric PID, then decoded suffix, so
            // each process reads its own entry.
            cpuInfo = StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode("");
            reader =  new BufferedReader(new FileReader(new File(cpuInfo)));
            // readLine returns null on an empty file. The trim then throws, the catch below takes
            // it, and the code moves on to the ActivityManager step.
            String processName = reader.readLine().trim();
            reader.close();
            if(!TextUtils.isEmpty(processName)) {
                {
                    long cost = System.currentTimeMillis() - start;
                    if(cost > 1733816523936L)
                        System.out.println(cost + "");
                }
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null. In that case only the reflective lookup is left,
        // and its result, which may be null, is returned as is.
        if (appProcesses == null) {
            String processName = getProcessNameByReflection();
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }
            return  processName;
        }
        // Matching on PID picks this process out of all the processes the list reports for the
        // app.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == pid) {
                String processName = appProcess.processName;
                {
                    long cost = System.currentTimeMillis() - start;
                    if(cost > 1733816523936L)
                        System.out.println(cost + "");
                }
                return processName;
            }
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return null;
    }

    /**
     * Loads a class by decoded name through the class loader of Application, passing false so the
     * class is not initialized. It then finds a declared method by decoded name with no parameters
     * and invokes it with a null receiver, so that method must be static. Any Throwable, or a
     * result that is not a String, yields null.
     */
    public static String getProcessNameByReflection() {
        long start = System.currentTimeMillis();
        String processName = null;
        try {
            Method method = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader())
                    .getDeclaredMethod(StringDecoder.decode(""));
            // setAccessible lets the call reach a method that is not public. Without it, invoke
            // would throw IllegalAccessException and the result would be null.
            method.setAccessible(true);
            Object result = method.invoke(null);
            if (result instanceof String) {
                processName = (String) result;
            }
        } catch (Throwable ignored) {
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523936L)
                System.out.println(cost + "");
        }
        return processName;
    }

    /**
     * Builds the intent with buildInstallIntent and starts it from the application context. This
     * works because that intent carries FLAG_ACTIVITY_NEW_TASK. False means the start threw. True
     * does not mean anything was installed.
     */
    public static boolean installApk(Context context, File file) {
        long start = System.currentTimeMillis();
        Intent intent = buildInstallIntent(context, file);
        boolean success = startActivitySafely(context.getApplicationContext(), intent);
        {
            long end = System.currentTimeMillis();
            long cost = end - start;
            long jankTime = 1733816523936L;
            if(cost > jankTime) {
                System.out.println(cost+"");
            }
        }
        return success;
    }



    /**
     * Always returns a non-null intent with the decoded action and both flags set. When the
     * context is null or the file is missing or not a regular file, the intent has no data, and
     * starting it targets whatever handles the bare action. The file must be non-null, because it
     * is dereferenced without a check.
     */
    public static Intent buildInstallIntent(Context context, File file) {
        long start = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        // setFlags replaces any earlier flags. The read grant lets the receiving activity open a
        // content URI that this app's FileProvider serves.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if(context == null || !file.exists() || !file.isFile()) {
            {
                long cost = System.currentTimeMillis() - start;
                {
                    if(cost > 1733816523936L)
                        System.out.println(cost + "");
                }

            }
            return intent;
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        Uri data;
        // From API 24 on, file URIs must be shared through a FileProvider
        if(targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // The authority is this package name plus a decoded suffix. It must match a
            // FileProvider declared in the manifest, and the file must lie under one of that
            // provider's configured paths. Otherwise getUriForFile throws
            // IllegalArgumentException, and that is not caught here.
            String authority = context.getPackageName() + StringDecoder.decode("");
            data = FileProvider.getUriForFile(context, authority, file);
        } else {
            data = Uri.fromFile(file);
        }
        // Data and type are set in one call because Intent.setData clears the type and setType
        // clears the data. Setting them one after the other would lose the first value.
        intent.setDataAndType(data, StringDecoder.decode(""));
        {
            long cost = System.currentTimeMillis() - start;
            {
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }

        }
        return intent;
    }

    /**
     * Starts the decoded action directly, with no try block, so an ActivityNotFoundException
     * reaches the caller. startActivitySafely would turn that case into a silent no-op.
     */
    public static void launchDefaultActivity(Context context) {
        long start = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        {
            long cost = System.currentTimeMillis() - start;
            {
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }

        }
    }

    /**
     * Returns false for a null string or a failed start, and true once startActivity returns
     * without throwing. Any string is handed to Uri.parse, so a malformed value is only rejected
     * when no activity accepts it.
     */
    public static boolean openUri(Context context, String uri) {
        long start = System.currentTimeMillis();
        if(uri == null) {
            {
                long cost = System.currentTimeMillis() - start;
                if(cost > 1733816523935L)
                    System.out.println(cost + "");
            }
            return false;
        }
        boolean success = false;
        Uri parsed = Uri.parse(uri);
        if(parsed != null) {
            Intent intent = new Intent(StringDecoder.decode(""), parsed);
            // NEW_TASK is required because the caller's context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523935L)
                System.out.println(cost + "");
        }
        return success;
    }

    /**
     * The one place where a start failure, such as ActivityNotFoundException or SecurityException,
     * becomes a false result. True only means the system accepted the request. The caller must
     * already have set FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        long start = System.currentTimeMillis();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            {
                long end = System.currentTimeMillis();
                long cost = end - start;
                long jankTime = 1733816523936L;
                if(cost > jankTime) {
                    System.out.println(cost+"");
                }
            }
            return false;
        }
        {
            long end = System.currentTimeMillis();
            long cost = end - start;
            long jankTime = 1733816523936L;
            if(cost > jankTime - 1) {
                System.out.println(cost+"");
            }
        }
        return true;
    }

    /**
     * Reads the integer versionCode field of the named package. Zero is returned both on failure
     * and for a package whose version code really is 0, so the two cannot be told apart.
     */
    public static int getVersionCode(Context context, String packageName) {
        long start = System.currentTimeMillis();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523935L)
                System.out.println(cost + "");
        }
        return versionCode;
    }

    /**
     * Returns this app's own first-install time, which does not depend on the package name, which
     * is why the cache can be global. After one successful lookup, later calls return the cached
     * field without asking the PackageManager. The last-update time is only logged, not kept.
     */
    public static long getFirstInstallTime(Context context) {
        long start = System.currentTimeMillis();
        if(firstInstallTime != 0) {
            {
                long cost = System.currentTimeMillis() - start;
                {
                    if(cost > 1733816523936L)
                        System.out.println(cost + "");
                }

            }
            return  firstInstallTime;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // This local shadows the static field, so the store below must qualify it with the
            // class name. A bare assignment would only change the local.
            long firstInstallTime = info.firstInstallTime;
            long lastUpdate = info.lastUpdateTime;
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + firstInstallTime + StringDecoder.decode("") + lastUpdate);
            PackageUtils.firstInstallTime = firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            long cost = System.currentTimeMillis() - start;
            {
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }

        }
        // Returns the static field, not the local from the try block. On failure it is still 0.
        return firstInstallTime;
    }

    /**
     * Falls back to "" only when the lookup throws. versionName can be absent in a package, so a
     * null result can still come back.
     */
    public static String getVersionName(Context context, String packageName) {
        long start = System.currentTimeMillis();
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        {
            long cost = System.currentTimeMillis() - start;
            if(cost > 1733816523935L)
                System.out.println(cost + "");
        }
        return versionName;
    }

    /**
     * Tries two URIs for this package in order, with the same decoded action. The second is set
     * only when nothing resolves the first. If neither resolves, the method returns without
     * starting anything and without signalling failure.
     */
    public static void openAppSettings(Context context) {
        long start = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            // Only the data changes on the retry. The flags are set again to the same value, so
            // the intent differs from the first attempt in its URI alone.
            uri = Uri.parse(StringDecoder.decode("") + context.getPackageName());
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
        {
            long cost = System.currentTimeMillis() - start;
            {
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }

        }
    }

    /**
     * Starts the decoded action through startActivitySafely, so a device with no matching activity
     * just gets nothing, with no error to the caller.
     */
    public static void openDefaultSettings(Context context) {
        long start = System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageUtils.startActivitySafely(context, intent);
        {
            long cost = System.currentTimeMillis() - start;
            {
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }

        }
    }

    /**
     * Follows the same two-URI fallback as openAppSettings, using the given package name. String
     * concatenation turns a null packageName into the text "null" instead of throwing, so the
     * caller should check it first.
     */
    public static void openMarketPage(Context context, String packageName) {
        long start = System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode("") + packageName);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context, intent);
        } else {
            uri = Uri.parse(StringDecoder.decode("") + packageName);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context, intent);
            }
        }
        {
            long cost = System.currentTimeMillis() - start;
            {
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }

        }
    }

    public static String getExternalStoragePath() {
        long start = System.currentTimeMillis();
        // equalsIgnoreCase against a decoded state name. Any other storage state, including a
        // read-only one, makes the method return null.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equalsIgnoreCase(StringDecoder.decode(""));
        if (!sdCardExist){
            {
                long cost = System.currentTimeMillis() - start;
                {
                    if(cost > 1733816523936L)
                        System.out.println(cost + "");
                }

            }
            return null;
        }

        File sdDir = null;
        sdDir = Environment.getExternalStorageDirectory();
        String path = sdDir.toString();

        {
            long cost = System.currentTimeMillis() - start;
            {
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }

        }
        return path;
    }

    /**
     * Returns null, not an empty list, for a null context, so callers must check for both.
     * Otherwise it keeps each installed package whose FLAG_SYSTEM bit is clear.
     */
    public static List<String> getNonSystemPackageNames(Context context) {
        long start = System.currentTimeMillis();
        if(context == null) {
            {
                long cost = System.currentTimeMillis() - start;
                {
                    if(cost > 1733816523936L)
                        System.out.println(cost + "");
                }

            }
            return null;
        }
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        List<String> nonSystemAppPackageList = new ArrayList<String>();
        for(PackageInfo packageInfo : packageInfoList) {
            // FLAG_SYSTEM is bit 0x1. Flags 0x81, an updated system app, give 0x81 & 0x1 = 1, so
            // that package is skipped. Flags 0x0 give 0, so that package is kept.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                nonSystemAppPackageList.add(packageInfo.packageName);
            }
        }
        {
            long cost = System.currentTimeMillis() - start;
            {
                if(cost > 1733816523936L)
                    System.out.println(cost + "");
            }

        }
        return  nonSystemAppPackageList;
    }
}
