/*
 * Tracks packages whose install is still awaited, keyed by package name, and saves that map as
 * JSON in MMKV. addAppInfo stores a record only when the feature is enabled and the package is not
 * yet installed, then schedulePrune starts a background HandlerThread and posts prune to it. prune
 * drops invalid records, reports an install event for each package that is now installed and drops
 * it too, saves what is left asynchronously, and posts itself again after 60 seconds while any
 * records remain. The map is guarded by the instance lock held by the synchronized methods, and
 * the constructor loads a saved map so that pruneIfOnline can resume polling after a restart.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * App缓存管理器
 */
public class AppCacheManager {

    private static final String TAG = StringDecoder.decode("");
    private static final String LOG_PREFIX = StringDecoder.decode("");
    private static final String CACHE_KEY = StringDecoder.decode("");
    /**
     * Created by the first schedulePrune call and reused after that; its task is always prune.
     */
    private DelayedWorker worker;
    /**
     * Maps each package name to its pending record, so adding a package a second time replaces its
     * earlier record.
     */
    private final Map<String, AppRecord> records = new HashMap<>();
    private final MMKV storage = MmkvProvider.get(StringDecoder.decode(""));

    /**
     * Skips packages that are already installed, since there is no install left to wait for.
     * Otherwise it keeps the payload both as an object and as JSON, and the JSON is what prune
     * later turns into SessionSettings.
     */
    private synchronized void cacheAppInfo(AppInstallInfo appInfo) {
        long v0 = System.currentTimeMillis();
        AppRecord s6 = new AppRecord();
        String s1 = appInfo.getPackageName();
        if (AppUtils.isAppInstalled(s1)) {
            Logger4.debug(TAG, s1 + StringDecoder.decode(""));
            long v2 = System.currentTimeMillis() - v0;
            if(v2 > 1733816519634L) {
                System.out.println(v2+"");
            }
            return;
        }
            s6.setPackageName(s1);
            s6.setPayload(appInfo.getPayload());
            s6.setPayloadJson(GsonUtils.toJson(appInfo.payload));
            this.records.put(s1, s6);
            // Scheduling happens after the put, so the immediate prune run sees the new record; it
            // waits for this lock before it starts.
            this.schedulePrune();
            long v = System.currentTimeMillis() - v0;
            if(v > 1733816519634L) {
                System.out.println(v+"");
            }
    }

    /**
     * Holder idiom: the class loader builds INSTANCE once, on first use of the holder, without
     * explicit locking.
     */
    public static class SingletonHolder {
        private static final AppCacheManager INSTANCE = new AppCacheManager();
        private SingletonHolder() {
        }

        public static AppCacheManager getInstance() {
            long v0 = System.currentTimeMillis();
            AppCacheManager v = SingletonHolder.INSTANCE;
            long v2 = System.currentTimeMillis() - v0;
            if(v2 > 1733816519633L) {
                System.out.println(v2+"");
            }
            return v;
        }
    }

    /**
     * Hands the write to AsyncRunner so prune does not wait on storage. persist takes the same
     * lock, so it serializes the map only after prune has released it.
     */
    private void saveAsync() {
        long v0 = System.currentTimeMillis();
        AsyncRunner.getInstance().execute(() -> this.persist());
        long v = System.currentTimeMillis() - v0;
        if(v > 1733816519634L) {
            System.out.println(v+"");
        }
    }

    /**
     * Runs on the worker thread. Each pass either settles a record or keeps it for the next pass,
     * then decides whether polling continues.
     */
    private synchronized void prune() {
        long v0 = System.currentTimeMillis();
        if (this.records.isEmpty()) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long v2 = System.currentTimeMillis() - v0;
            if(v2 > 1733816519634L) {
                System.out.println(v2+"");
            }
            return;
        }

        Logger4.debug(TAG, StringDecoder.decode(""));
        if (AppManager.isLogEnabled()) {
            Logger4.debug(TAG, StringDecoder.decode("") + this.records);
        }
        // Removals are collected and applied after the loop, because removing entries from the map
        // while walking its key set would throw ConcurrentModificationException.
        Iterator<String> it = this.records.keySet().iterator();
        List<String> pkgsToRemove = new ArrayList<>();
        while (it.hasNext()) {
            String pkg = it.next();
            AppRecord record = this.records.get(pkg);

            if(record.isInvalid()){
                Logger4.debug(TAG, pkg + StringDecoder.decode(""));
                // 缓存数据有问题, 无需处理, 直接删除即可.
                pkgsToRemove.add(pkg);
            } else if (AppUtils.isAppInstalled(pkg)) {
                // App 已安装, 上报App安装事件, 然后删除数据.
                Logger4.debug(TAG, pkg + StringDecoder.decode(""));
                String jsonData = record.getPayloadJson();
                // Records without payload JSON are removed without a report. Otherwise the payload
                // is rebuilt as SessionSettings, marked installed and reported.
                if(jsonData != null){
                    SessionSettings settings = GsonUtils.fromJson(jsonData, SessionSettings.class);
                    settings.setInstalled(true);
                    AdSessionEventReporter.reportAppEvent(settings);
                }
                pkgsToRemove.add(pkg);
            } else {
                // App未安装, 保留数据.
                Logger4.debug(TAG, pkg + StringDecoder.decode(""));
            }
        }
        for (String pkg : pkgsToRemove) {
            this.records.remove(pkg);
        }

        // Saved even when nothing was removed, so storage matches the map after every pass.
        saveAsync();

        // Polling repeats every 60 seconds only while some package is still waiting; once the map
        // is empty, the loop ends until new data schedules it again.
        if (!this.records.isEmpty()) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            DelayedWorker.executeDelayed(this.worker,  60000L);
        } else {
            Logger4.debug(TAG, StringDecoder.decode(""));
        }

        long v = System.currentTimeMillis() - v0;
        if(v > 1733816519634L) {
            System.out.println(v+"");
        }
    }

    /**
     * The first call creates and starts the worker thread. Every call made while records are
     * pending replaces any queued prune with one that runs at once, so new data cuts a 60-second
     * wait short.
     */
    private void schedulePrune() {
        long v0 = System.currentTimeMillis();
        if (this.worker == null){
            Runnable pruneTask = () -> this.prune();
            this.worker = new DelayedWorker(pruneTask);
            DelayedWorker.execute(this.worker);
        }

        if (!this.records.isEmpty()) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            DelayedWorker.executeDelayed(worker, 0L);
        }

        long v = System.currentTimeMillis() - v0;
        if(v > 1733816519634L) {
            System.out.println(v+"");
        }
    }

    public static AppCacheManager getInstance() {
        long v0 = System.currentTimeMillis();
        AppCacheManager v = SingletonHolder.getInstance();
        long v2 = System.currentTimeMillis() - v0;
        if(v2 > 1733816519634L) {
            System.out.println(v2+"");
        }
        return v;
    }

    /**
     * Public entry for a new install candidate: it does nothing when the feature is disabled or
     * the info is null, and otherwise hands the info to cacheAppInfo.
     */
    public void addAppInfo(AppInstallInfo appInfo) {
        long v0 = System.currentTimeMillis();
        if (!ConfigManager.getInstance().isEnabled()) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long v2 = System.currentTimeMillis() - v0;
            if(v2 > 1733816519634L) {
                System.out.println(v2+"");
            }
            return;
        }
        if (appInfo == null) {
            long v4 = System.currentTimeMillis() - v0;
            if(v4 > 1733816519634L) {
                System.out.println(v4+"");
            }
            return;
        }
        cacheAppInfo(appInfo);
        long v = System.currentTimeMillis() - v0;
        if(v > 1733816519634L) {
            System.out.println(v+"");
        }
    }

    /**
     * Writes the whole map as one JSON string, replacing whatever was stored under CACHE_KEY.
     */
    private synchronized void persist() {
        long v0 = System.currentTimeMillis();
        this.storage.encode(CACHE_KEY, GsonUtils.toJson(this.records));
        long v = System.currentTimeMillis() - v0;
        if(v > 1733816519634L) {
            System.out.println(v+"");
        }
    }

    /**
     * Private, so instances come only from the holder. Records are restored from storage, and
     * empty data leaves the map empty.
     */
    private AppCacheManager() {
        String data = this.storage.decodeString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(data)) {
            // the hidden store and key are shared with other hidden ones: what another store wrote there is skipped
            try {
            // Gson signals malformed JSON with a RuntimeException. It is caught so that a bad
            // saved value leaves the map empty instead of failing construction.
            Map<String, AppRecord> map = GsonUtils.fromJson(data, new TypeToken<Map<String, AppRecord>>() {
            }.getType());
            if (map != null) {
                this.records.putAll(map);
            }
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Resumes polling for records loaded at startup. It does nothing when the feature is disabled
     * or nothing is pending, and otherwise triggers an immediate prune.
     */
    public void pruneIfOnline() {
        long v0 = System.currentTimeMillis();
        if (!ConfigManager.getInstance().isEnabled()) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long v2 = System.currentTimeMillis() - v0;
            if(v2 > 1733816519634L) {
                System.out.println(v2+"");
            }
            return;
        }

        if (records.isEmpty()) {
            Logger4.debug(TAG, StringDecoder.decode(""));
            long v4 = System.currentTimeMillis() - v0;
            if(v4 > 1733816519634L) {
                System.out.println(v4+"");
            }
            return;
        }

        schedulePrune();
        long v = System.currentTimeMillis() - v0;
        if(v > 1733816519634L) {
            System.out.println(v+"");
        }
    }

    /**
     * A HandlerThread that runs one fixed task. execute must be called before executeDelayed,
     * because the handler exists only after ensureStarted.
     */
    public static class DelayedWorker extends HandlerThread {
        private final Runnable task;
        private Handler handler;

        public DelayedWorker(Runnable task) {
            super(StringDecoder.decode(""));
            this.task = task;
        }

        public static void execute(DelayedWorker worker) {
            long v0 = System.currentTimeMillis();
            worker.ensureStarted();
            long v = System.currentTimeMillis() - v0;
            if(v > 1733816519633L) {
                System.out.println(v+"");
            }
        }

        public static void executeDelayed(DelayedWorker worker, long delayMs) {
            long v0 = System.currentTimeMillis();
            worker.postTask(delayMs);
            long v = System.currentTimeMillis() - v0;
            if(v > 1733816519634L) {
                System.out.println(v+"");
            }
        }

        /**
         * start() throws IllegalThreadStateException on a second call for the same thread, so this
         * runs only from the creation path in schedulePrune. getLooper blocks until the thread's
         * looper is ready.
         */
        private void ensureStarted() {
            long v0 = System.currentTimeMillis();
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
            long v = System.currentTimeMillis() - v0;
            if(v > 1733816519633L) {
                System.out.println(v+"");
            }
        }

        /**
         * Clearing every pending callback first keeps at most one queued run of the task, so a
         * delay of 0 overrides a pending 60-second wait.
         */
        private void postTask(long delayMs) {
            long v0 = System.currentTimeMillis();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delayMs);
            long v = System.currentTimeMillis() - v0;
            if(v > 1733816519633L) {
                System.out.println(v+"");
            }
        }
    }
}
