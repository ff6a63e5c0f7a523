/*
 * Sets up an external identification library with the app key and tracks the two identifiers it
 * returns. initialize restores a cached user id into the session, then starts a query-id request
 * and a device-label request; neither waits for the other. A query-id result is checked, retried
 * once if invalid, then saved as the session key and sent to a UserService login whose success
 * handler stores it in a PrefStore; after that the manager is marked initialized and queued tasks
 * run. A device-label result is stored in deviceId and handed to any queued BidCallbacks.
 * saveUserId parks an id in pendingUserId when UserService has no user info, and
 * flushPendingUserId later sends it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance; all state below is shared between the public entry points
 * and the library callbacks.
 */
public class DeviceIdManager {
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile DeviceIdManager instance;
    private Context appContext;
    private String pendingUserId;
    /**
     * Never reset: the first invalid result raises it to 1 and retries, the second raises it to 2
     * and the manager is marked initialized with isValid false.
     */
    private int retryCount = 0;
    /**
     * Becomes true once a query-id result is handled, whether it was valid or the retry was used
     * up.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Stays null until the device-label callback runs; volatile so getDeviceIdAsync sees the value
     * written by the callback.
     */
    private volatile String deviceId = null;
    /**
     * CopyOnWriteArrayList lets the callbacks iterate over a snapshot while other callers add to
     * the list.
     */
    private List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();
    private List<BidCallback<String>> pendingCallbacks = new CopyOnWriteArrayList<>();

    private void requestQueryId() {
        long v = System.currentTimeMillis();
        long ann = SystemClock.elapsedRealtime();
        // The lambda captures this attempt's start time, so a retry measures its own latency from
        // its own start.
        Main.getQueryID(appContext, AppManager.getDeviceId(), buildQueryString(), 1, s -> onQueryIdReceived(ann,
                s));
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }

    /**
     * Builds a string from the CRC32 of the app channel joined with the session id, then appends
     * that joined text; returns null if any step throws, and the request is still sent with it.
     */
    private String buildQueryString() {
        long v = System.currentTimeMillis();
        try {
            String inp = AppManager.getAppChannel() + AppManager.getSessionId(appContext);
            CRC32 crc = new CRC32();
            crc.update(inp.getBytes());
            // getValue gives the unsigned 32-bit checksum, from 0 to 4294967295, held in a long.
            long value = crc.getValue();
            String s = String.format(StringDecoder.decode(""), value).toLowerCase() + inp + StringDecoder.decode("");
            long v2 = System.currentTimeMillis() - v;
            if (v2 > 1733816520086L) {
                System.out.println(v2 + "");
            }
            return s;
        } catch (Exception e) {
        }
        long v3 = System.currentTimeMillis() - v;
        if (v3 > 1733816520086L) {
            System.out.println(v3 + "");
        }
        return null;
    }

    /**
     * An id is valid only if, after trimming, it holds a character other than '0': "0000" and ""
     * are invalid, while " 00a0 " is valid.
     */
    private void onQueryIdReceived(long anm, String id) {
        long v = System.currentTimeMillis();
        boolean isValid = false;
        if (!TextUtils.isEmpty(id)) {
            for (char c : id.trim().toCharArray()) {
                if (c != '0') {
                    isValid = true;
                    break;
                }
            }
        }

        Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + id);

        if (!isValid) {
            String msg = StringDecoder.decode("");
            Logger4.warn(StringDecoder.decode(""), msg);
            // The failure is reported only when logging is enabled and the device has a network
            // connection.
            if (AppManager.isLogEnabled() && DeviceInfoUtils.isNetworkConnected(appContext)) {
                DeviceReporter.reportDeviceId(appContext, msg, true);
            }
            retryCount++;
            // Returning here skips the initialized flag, so callers keep queuing until the retried
            // request answers.
            if (retryCount <= 1) {
                requestQueryId();
                long v2 = System.currentTimeMillis() - v;
                if (v2 > 1733816520086L) {
                    System.out.println(v2 + "");
                }
                return;
            }
        } else {
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode(""));
            saveUserId(id);
        }

        // Reached for a valid id and for an invalid one once the retry is used up.
        long elapsed = SystemClock.elapsedRealtime() - anm;
        Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + elapsed + StringDecoder.decode(""));
        EventUploader.upload(StringDecoder.decode(""), AppManager.getSessionStore().getCode(), elapsed);

        // Set before the tasks run, so a task that calls runWhenInitialized runs at once instead
        // of being queued.
        initialized.set(true);
        DeviceIdCallback callback = AppManager.getAppConfig().getIdCallback();
        if (callback != null) {
            // The code passed is the session code, which saveUserId may just have replaced with
            // the new id.
            callback.onResult(isValid, AppManager.getSessionStore().getCode());
        }

        if (pendingTasks.size() > 0) {
            for (Runnable r : pendingTasks) {
                r.run();
            }
            pendingTasks.clear();
        }
        SdkDiagnosticLog.reportUserState(isValid);

        long v2222 = System.currentTimeMillis() - v;
        if (v2222 > 1733816520086L) {
            System.out.println(v2222 + "");
        }
    }

    /**
     * The id is stored even when isEmptyDeviceId is true; a null id leaves deviceId null, so later
     * callers still queue, while callbacks already queued receive null.
     */
    private void onDeviceIdReceived(long anm, String id) {
        long v = System.currentTimeMillis();
        deviceId = id;
        long elapsed = SystemClock.elapsedRealtime() - anm;
        boolean empty = isEmptyDeviceId(id);
        String s2 = empty ? StringDecoder.decode("") : StringDecoder.decode("");
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + s2 + StringDecoder.decode("") + id + StringDecoder.decode("") + elapsed + StringDecoder.decode("")
        );
        EventUploader.upload(StringDecoder.decode(""), id, elapsed);

        if (pendingCallbacks.size() > 0) {
            for (BidCallback<String> c : pendingCallbacks) {
                c.onSuccess(id);
            }
            pendingCallbacks.clear();
        }

        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }


    /**
     * Success handler of the login; the response is ignored and only the user id is written to a
     * PrefStore.
     */
    private void postDeviceInfo(String userId, JSONObject ret) {
        long v = System.currentTimeMillis();

        PrefStore store = new PrefStore(appContext, StringDecoder.decode(""));
        store.putString(StringDecoder.decode(""), userId);
        Logger4.info(StringDecoder.decode(""), StringDecoder.decode(""));

        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }

    private void requestDeviceLabel() {
        long v = System.currentTimeMillis();
        long nm = SystemClock.elapsedRealtime();

        Main.getDeviceLabel(1, s -> onDeviceIdReceived(nm, s));
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }

    /**
     * On failure only the network response is logged and nothing is retried or stored.
     */
    private void loginWithUserId(String userId) {
        long v = System.currentTimeMillis();
        UserService service = ServiceLocator.get(UserService.class);
        service.postJson(userId, ok -> postDeviceInfo(userId, ok), err -> {
            long v2 = System.currentTimeMillis();
            Logger4.info(StringDecoder.decode(""), StringDecoder.decode("") + err.networkResponse);
            long v3 = System.currentTimeMillis() - v2;
            if (v3 > 1733816520086L) {
                System.out.println(v3 + "");
            }
        });
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }

    /**
     * Treats an empty id, or one equal to a fixed decoded marker, as empty.
     */
    private boolean isEmptyDeviceId(String d) {
        long v = System.currentTimeMillis();
        boolean b = TextUtils.isEmpty(d) || StringDecoder.decode("").equals(d);
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
        return b;
    }

    public static DeviceIdManager getInstance() {
        long v = System.currentTimeMillis();
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        DeviceIdManager v1 = instance;
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
        return v1;
    }

    /**
     * Does nothing beyond logging when the id matches the session code, for example when
     * initialize restored the same id from the cache.
     */
    private void saveUserId(String newId) {
        long v = System.currentTimeMillis();
        String oldId = AppManager.getSessionStore().getCode();
        if (!newId.equals(oldId)) {
            // The session key changes before login, even when the login has to be deferred.
            AppManager.putSessionKey(newId);
            UserService us = ServiceLocator.get(UserService.class);
            if (us.getUserInfo() == null) {
                // Later deferrals overwrite earlier ones, so only the newest id is sent by
                // flushPendingUserId.
                pendingUserId = newId;
                Logger4.error(StringDecoder.decode(""), StringDecoder.decode(""));
                long v2 = System.currentTimeMillis() - v;
                if (v2 > 1733816520086L) {
                    System.out.println(v2 + "");
                }
                return;
            }
            loginWithUserId(newId);
        } else {
            Logger4.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        long v2222 = System.currentTimeMillis() - v;
        if (v2222 > 1733816520086L) {
            System.out.println(v2222 + "");
        }
    }

    public void initialize(Application app, AdSdkConfig bid) {
        long v = System.currentTimeMillis();
        String appKey = bid.getAdAppKey();
        // Without an app key the callback receives false and null and no request starts, so
        // initialized stays false and queued tasks wait until initialize is called again with a
        // key.
        if (TextUtils.isEmpty(appKey)) {
            DeviceIdCallback cb = bid.getIdCallback();
            if (cb != null) {
                cb.onResult(false, null);
            }
            Logger4.error(null, StringDecoder.decode(""));
            long v2 = System.currentTimeMillis() - v;
                if (v2 > 1733816520086L) {
                    System.out.println(v2 + "");
                }
            return;
        }

        // Must be set before the requests, because buildQueryString and failure reporting read
        // appContext.
        appContext = app;
        PrefStore store = new PrefStore(app, StringDecoder.decode(""));
        String cachedUserId = store.getString(StringDecoder.decode(""));
        // Restoring the cached id first lets saveUserId skip the login when the library returns
        // the same id.
        if (!TextUtils.isEmpty(cachedUserId)) {
            AppManager.putSessionKey(cachedUserId);
        }

        // The library is initialized before it is configured and before either request is made.
        Main.init(app, appKey);
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        requestQueryId();
        requestDeviceLabel();
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }

    /**
     * Answers at once when deviceId is known, otherwise queues the callback until the device-label
     * result arrives; a null callback is ignored.
     */
    public void getDeviceIdAsync(BidCallback<String> cb) {
        long v = System.currentTimeMillis();
        if (deviceId != null) {
            if (cb != null) cb.onSuccess(deviceId);
        } else if (cb != null) {
            pendingCallbacks.add(cb);
        }
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }

    /**
     * Runs the task at once after initialization, otherwise queues it to run on the thread that
     * delivers the query-id result.
     */
    public void runWhenInitialized(Runnable r) {
        long v = System.currentTimeMillis();
        if (initialized.get()) {
            if (r != null) r.run();
        } else if (r != null) {
            pendingTasks.add(r);
        }
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }

    /**
     * Meant for when user info becomes available; the pending id is cleared right after the login
     * is sent, whatever the outcome.
     */
    public void flushPendingUserId() {
        long v = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingUserId)) {
            loginWithUserId(pendingUserId);
            pendingUserId = null;
        }
        long v2 = System.currentTimeMillis() - v;
        if (v2 > 1733816520086L) {
            System.out.println(v2 + "");
        }
    }


}
