/*
 * Obtains and caches the device's OAID identifier, reports how the first non-silent lookup went,
 * and tells SyncManager the outcome. The constructor loads the cached id and two flags from a
 * PrefStore. requestOaid then either reuses the cached id, stops early when the skip flag is set,
 * or starts one timed fetch. fetchIds picks a source: HmsOaidFetcher when the session supplies an
 * OAID config, otherwise MiitHelper unless the manufacturer matches one of two excluded names.
 * Non-silent results go through buildAndReport, and a success then goes to onOaidReady; silent
 * results only update the stored id. The static requestStartTime, shared by all callers, marks
 * whether a non-silent fetch is pending.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdManager2 {
    /**
     * Static forwarders such as this one let the anonymous fetcher callbacks in fetchIds reach the
     * manager's private members; this one stores the id in memory only and returns it unchanged.
     */
    public static String setOaid(DeviceIdManager2 manager, String oaid) {
        long time = System.currentTimeMillis();
        manager.oaid = oaid;
        time = System.currentTimeMillis() - time;
        if (time > 1733816519900L) {
            System.out.println(time + "");
        }

        return oaid;
    }

    /**
     * Forwards a successful non-silent result to onOaidReady, so the caller's callback runs.
     */
    public static void dispatchOaid(DeviceIdManager2 manager, String oaid, Runnable callback) {
        long time = System.currentTimeMillis();
        manager.onOaidReady(oaid, callback);
        time = System.currentTimeMillis() - time;
        if (time > 1733816519900L) {
            System.out.println(time + "");
        }

    }

    /**
     * Holds the SystemClock.elapsedRealtime value taken when requestOaid starts a non-silent
     * fetch, and -1 when none is pending; buildAndReport turns it into the reported duration and
     * resets it.
     */
    public static long requestStartTime = -1L;

    /**
     * volatile so a thread that reads a non-null instance outside the lock in getInstance sees a
     * fully built manager.
     */
    private static volatile DeviceIdManager2 instance;

    private PrefStore cache;
    private String oaid;
    /**
     * Persisted, so the outcome report is sent at most once across restarts, not just once per
     * process.
     */
    private boolean reported;
    /**
     * Persisted; once true, requestOaid stops trying to fetch an id and only signals state 4.
     */
    private boolean skipRetry;
    /**
     * Guards ensureLoaded, so each instance runs at most one silent background fetch.
     */
    private boolean requested = false;

    /**
     * Returns false in every case, so the HMS branch of fetchIds depends only on the session
     * config.
     */
    private boolean isDisabled() {
        long time = System.currentTimeMillis();
        boolean disabled = false;
        long elapsed = System.currentTimeMillis() - time;
        if(elapsed > 1733816519900L) {
            System.out.println(elapsed + "");
        }

        return disabled;
    }

    /**
     * Called after requestOaid has already answered, to start a single silent fetch that refreshes
     * the stored id without reporting or running a callback.
     */
    private void ensureLoaded(Context context) {
        long time = System.currentTimeMillis();
        if(this.requested) {
            long elapsed = System.currentTimeMillis() - time;
            if(elapsed > 1733816519899L) {
                System.out.println(elapsed + "");
            }

            return;
        }

        this.requested = true;
        this.fetchIds(context, true, null);
        time = System.currentTimeMillis() - time;
        if(time > 1733816519899L) {
            System.out.println(time + "");
        }

    }

    /**
     * Forwards a result code and value to buildAndReport; only the non-silent paths call this.
     */
    public static void recordResult(DeviceIdManager2 manager, Context context, int code, String value) {
        long time = System.currentTimeMillis();
        manager.buildAndReport(context, code, value);
        time = System.currentTimeMillis() - time;
        if(time > 1733816519900L) {
            System.out.println(time + "");
        }

    }

    // silent: only load and cache the id, without reporting or running the callback
    private void fetchIds(final Context context, final boolean silent, final Runnable callback) {
        // The three paths are: a session with a non-empty OAID config uses HmsOaidFetcher, a
        // manufacturer matching neither excluded name uses MiitHelper, and anything else fails at
        // once with code 1008611.
        long time = System.currentTimeMillis();
        SessionState session = AppManager.getSessionState();
        if(!this.isDisabled() && session != null && !TextUtils.isEmpty(session.getOaidConfig())) {
            new HmsOaidFetcher(new HmsOaidFetcher.Callback2() {
                @Override
                public void onSuccess(@NonNull String id) {
                    long time = System.currentTimeMillis();
                    // A silent success tags the session, keeps the id in memory and writes it to
                    // the cache, but never reports, signals SyncManager or runs the callback.
                    if(silent) {
                        AppManager.putSessionTag(id);
                        DeviceIdManager2.setOaid(DeviceIdManager2.this, id);
                        DeviceIdManager2.getCache(DeviceIdManager2.this).putString(StringDecoder.decode(""), id);
                    }
                    else {
                        // The report is made before dispatchOaid runs the callback, so
                        // requestStartTime is already back to -1 when the callback runs.
                        DeviceIdManager2.recordResult(DeviceIdManager2.this, context, 200, id);
                        DeviceIdManager2.dispatchOaid(DeviceIdManager2.this, id, callback);
                    }

                    time = System.currentTimeMillis() - time;
                    if(time > 1733816519898L) {
                        System.out.println(time + "");
                    }

                }

                @Override
                public void onFailure(int code) {
                    long time = System.currentTimeMillis();
                    // A non-silent failure reports the code with an empty value and signals state
                    // 4; the caller's callback is not run on this path.
                    if(!silent) {
                        DeviceIdManager2.recordResult(DeviceIdManager2.this, context, code, "");
                        SyncManager.getInstance().onNetworkStateChange(4);
                    }

                    time = System.currentTimeMillis() - time;
                    if(time > 1733816519898L) {
                        System.out.println(time + "");
                    }

                }
            }).init(context, session.getOaidConfig());
            time = System.currentTimeMillis() - time;
            if(time > 1733816519900L) {
                System.out.println(time + "");
            }

            return;
        }

        // Build.MANUFACTURER is trimmed before the case-insensitive comparison, so surrounding
        // spaces do not affect the match.
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer == null) {
            manufacturer = StringDecoder.decode("");
        }
        else {
            manufacturer = manufacturer.trim();
        }

        if(!StringDecoder.decode("").equalsIgnoreCase(manufacturer) && !StringDecoder.decode("").equalsIgnoreCase(manufacturer)) {
            new MiitHelper(new MiitHelper.IdCallback() {
                @Override
                public void onSuccess(@NonNull String id) {
                    long time = System.currentTimeMillis();
                    if(silent) {
                        AppManager.putSessionTag(id);
                        DeviceIdManager2.setOaid(DeviceIdManager2.this, id);
                        DeviceIdManager2.getCache(DeviceIdManager2.this).putString(StringDecoder.decode(""), id);
                    }
                    else {
                        DeviceIdManager2.recordResult(DeviceIdManager2.this, context, 200, id);
                        DeviceIdManager2.dispatchOaid(DeviceIdManager2.this, id, callback);
                    }

                    time = System.currentTimeMillis() - time;
                    if(time > 1733816519899L) {
                        System.out.println(time + "");
                    }

                }

                @Override
                public void onFailure(int code) {
                    long time = System.currentTimeMillis();
                    if(!silent) {
                        DeviceIdManager2.recordResult(DeviceIdManager2.this, context, code, "");
                        SyncManager.getInstance().onNetworkStateChange(4);
                    }

                    time = System.currentTimeMillis() - time;
                    if(time > 1733816519899L) {
                        System.out.println(time + "");
                    }

                }
            }).getDeviceIds(context);
        }
        else {
            if(!silent) {
                // No fetcher is tried for these manufacturers; buildAndReport maps code 1008611 to
                // its own status value.
                DeviceIdManager2.recordResult(this, context, 1008611, "");
                SyncManager.getInstance().onNetworkStateChange(4);
            }

            time = System.currentTimeMillis() - time;
            if(time > 1733816519900L) {
                System.out.println(time + "");
            }

            return;
        }
        time = System.currentTimeMillis() - time;
        if(time > 1733816519900L) {
            System.out.println(time + "");
        }

    }

    /**
     * The order is: tag the session, run the callback, persist the id, then signal state 3. Any
     * code in the callback therefore runs before the id is written to the cache.
     */
    private void onOaidReady(String oaid, Runnable callback) {
        long time = System.currentTimeMillis();
        AppManager.putSessionTag(oaid);
        if(callback != null) {
            callback.run();
        }

        this.cache.putString(StringDecoder.decode(""), oaid);
        SyncManager.getInstance().onNetworkStateChange(3);
        time = System.currentTimeMillis() - time;
        if(time > 1733816519900L) {
            System.out.println(time + "");
        }

    }

    public DeviceIdManager2(Context context) {
        super();
        // The id and both flags come from the cache, so a restarted process starts from the last
        // stored state.
        this.requested = false;
        this.cache = new PrefStore(context, StringDecoder.decode(""));
        this.oaid = this.cache.getString(StringDecoder.decode(""));
        this.reported = this.cache.getBoolean(StringDecoder.decode(""), false);
        this.skipRetry = this.cache.getBoolean(StringDecoder.decode(""), false);
    }

    public static PrefStore getCache(DeviceIdManager2 manager) {
        long time = System.currentTimeMillis();
        PrefStore cache = manager.cache;
        time = System.currentTimeMillis() - time;
        if(time > 1733816519900L) {
            System.out.println(time + "");
        }

        return cache;
    }

    /**
     * Uses double-checked locking, so only the first caller's context builds the PrefStore; later
     * contexts are ignored.
     */
    public static DeviceIdManager2 getInstance(Context context) {
        long time = System.currentTimeMillis();
        DeviceIdManager2 manager = DeviceIdManager2.instance;
        if(manager == null) {
            try {
                synchronized(DeviceIdManager2.class) {
                    manager = DeviceIdManager2.instance;
                    if(manager == null) {
                        manager = new DeviceIdManager2(context);
                        DeviceIdManager2.instance = manager;
                    }
                }
            }
            catch(Throwable e) {
                long elapsed = System.currentTimeMillis() - time;
                if(elapsed > 1733816519899L) {
                    System.out.println(elapsed + "");
                }

                // The Throwable is rethrown unchanged; the catch only adds the timing check.
                throw e;
            }
        }

        long elapsed = System.currentTimeMillis() - time;
        if(elapsed > 1733816519899L) {
            System.out.println(elapsed + "");
        }

        return manager;
    }

    private void buildAndReport(Context context, int code, String value) {
        long time = System.currentTimeMillis();
        // The duration is measured from requestStartTime. For example, a start at 10000 ms and a
        // result at 10350 ms give a duration of 350.
        long duration = SystemClock.elapsedRealtime() - DeviceIdManager2.requestStartTime;
        Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + duration + StringDecoder.decode("") + code + StringDecoder.decode("") + value);
        // The reset comes before the reported check, so a later requestOaid can start a new fetch
        // even when no event is sent.
        DeviceIdManager2.requestStartTime = -1;
        if(this.reported) {
            time = System.currentTimeMillis() - time;
            if(time > 1733816519900L) {
                System.out.println(time + "");
            }

            return;
        }

        JSONObject report = new JSONObject();
        try {
            report.put(StringDecoder.decode(""), duration);
            // The second field is true only for code 200; the value goes into the report only on
            // success, and the status goes in otherwise.
            report.put(StringDecoder.decode(""), code == 200);
            if(code != 200) {
                // Codes 500, 1008615, 1008611, 1008612 and 1008613 each replace the default
                // status; any other failure code keeps the default.
                String status = StringDecoder.decode("");
                if(code != 500) {
                    if(code != 1008615) {
                        switch(code) {
                            case 1008611: {
                                status = StringDecoder.decode("");
                                break;
                            }
                            case 1008612: {
                                status = StringDecoder.decode("");
                                break;
                            }
                            case 1008613: {
                                status = StringDecoder.decode("");
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                    else {
                        status = StringDecoder.decode("");
                    }
                }
                else {
                    status = StringDecoder.decode("");
                }

                report.put(StringDecoder.decode(""), status);
            }
            else {
                report.put(StringDecoder.decode(""), value);
            }
        }
        catch(JSONException e) {
            // A JSON error is only printed, and the possibly partial report is still tracked and
            // marked as sent.
            e.printStackTrace();
        }

        BufferedEventReporter.getInstance().track(StringDecoder.decode(""), report);
        this.cache.putBoolean(StringDecoder.decode(""), true);
        this.reported = true;
        // A 500 while the network is connected also sets and persists skipRetry, so later
        // requestOaid calls stop fetching. This step is skipped when a report was already sent,
        // because of the early return above.
        if(code == 500 && DeviceInfoUtils.isNetworkConnected(context)) {
            this.skipRetry = true;
            this.cache.putBoolean(StringDecoder.decode(""), true);
        }

        time = System.currentTimeMillis() - time;
        if(time > 1733816519900L) {
            System.out.println(time + "");
        }

    }

    public void requestOaid(Context context, Runnable callback) {
        long time = System.currentTimeMillis();
        // A cached id answers at once through onOaidReady, and ensureLoaded then refreshes it
        // silently in the background.
        if(!TextUtils.isEmpty(this.oaid)) {
            Logger4.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.oaid);
            this.onOaidReady(this.oaid, callback);
            this.ensureLoaded(context);
            time = System.currentTimeMillis() - time;
            if(time > 1733816519899L) {
                System.out.println(time + "");
            }

            return;
        }

        if(this.skipRetry) {
            Logger4.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            SyncManager.getInstance().onNetworkStateChange(4);
            this.ensureLoaded(context);
            time = System.currentTimeMillis() - time;
            if(time > 1733816519899L) {
                System.out.println(time + "");
            }

            return;
        }

        // A non-silent fetch is already pending, so this call returns without starting another or
        // running its callback.
        if(DeviceIdManager2.requestStartTime != -1) {
            time = System.currentTimeMillis() - time;
            if(time > 1733816519899L) {
                System.out.println(time + "");
            }

            return;
        }

        // Setting the start time before fetchIds marks the request as pending, so a second call
        // made before the result arrives takes the early return above.
        DeviceIdManager2.requestStartTime = SystemClock.elapsedRealtime();
        this.fetchIds(context, false, callback);
        time = System.currentTimeMillis() - time;
        if(time > 1733816519899L) {
            System.out.println(time + "");
        }

    }
}
