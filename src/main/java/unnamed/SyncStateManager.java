/*
 * Process-wide singleton that keeps an event counter, a stored sequence number and an enabled flag
 * in atomics, loading all three from MMKV in the constructor and writing them back when they
 * change. bumpSequence and beginSync advance the two numbers, and peekSequence reports the counter
 * once it is positive, else the stored sequence. syncEnabledState posts a flag through
 * BufferedEventReporter and persists enabled only after a successful response. Each public method
 * times itself and prints the elapsed milliseconds only when they pass a fixed threshold.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class SyncStateManager {

    private static final String STORE_NAME = StringDecoder.decode("");
    private static final String SEQUENCE_KEY = StringDecoder.decode("");
    private static final String ENABLED_KEY = StringDecoder.decode("");

    /**
     * Incremented by bumpSequence, and the value peekSequence prefers while it is above zero.
     */
    private final AtomicLong eventCounter = new AtomicLong(0);
    /**
     * Set by the first beginSync call and never cleared or persisted, so it only lasts for the
     * current process.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false); // 表示是否已开始同步
    private final AtomicBoolean enabled = new AtomicBoolean(false);      // 表示是否启用
    private final AtomicLong storedSequence = new AtomicLong(0);

    // 单例持有类
    public static class InstanceHolder {
        /**
         * Built on first use of the holder class, which the JVM initializes lazily and once.
         */
        private static final SyncStateManager INSTANCE = new SyncStateManager();

        private InstanceHolder() {}

        public static SyncStateManager getInstance() {
            long start = System.currentTimeMillis();SyncStateManager instance = INSTANCE;long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}return instance;
        }
    }

    // 获取单例实例
    public static SyncStateManager getInstance() {
        long start = System.currentTimeMillis();SyncStateManager instance = InstanceHolder.getInstance();long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}return instance;
    }

    // 私有化构造函数
    private SyncStateManager() {
        // Restores state saved by earlier runs, and missing entries default to 0 and false.
        MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decode(""));

        // 从 MMKV 中加载存储的计数
        eventCounter.set(mmkv.decodeLong(StringDecoder.decode(""), 0));
        // 从 MMKV 中加载 enabled 状态
        enabled.set(mmkv.decodeBool(StringDecoder.decode(""), false));
        storedSequence.set(mmkv.decodeLong(StringDecoder.decode(""), 0));
    }
    // 递增事件计数并持久化
    public void bumpSequence() {
        // incrementAndGet gives each call a distinct count even when calls run concurrently, and
        // the persisted value is whatever call wrote last.
        long start = System.currentTimeMillis();long count = eventCounter.incrementAndGet();
        MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decode(""));
        mmkv.encode(STORE_NAME, count); // 存储当前事件计数
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + count);
        long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}
    }
    // 获取当前启用状态
    public boolean isSyncing() {
        // Returns the enabled flag; the syncing flag is not read here.
        long start = System.currentTimeMillis();boolean result = enabled.get();
        long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}return result;
    }

    // 设置启用状态
    public void setEnabled(boolean enabled) {
        long start = System.currentTimeMillis();this.enabled.set(enabled);
        MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decode(""));
        mmkv.encode(ENABLED_KEY, enabled);
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}
    }

    // 获取当前事件计数
    public long getSequence() {
        long start = System.currentTimeMillis();Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + eventCounter);
        long sequence = eventCounter.get();
        long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}return sequence;
    }

    // 开始同步动作，仅执行一次
    public void beginSync() {
        long start = System.currentTimeMillis();if (syncing.get()) {
            // Already started, so return without touching the stored sequence.
            long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}
            return; // 如果已经开始同步，直接返回
        }

        syncing.set(true); // 设置同步标志为 true

        // Example: a stored value of 4 becomes 5 and is written back, so each process that reaches
        // this line raises it by one.
        long sequence = storedSequence.incrementAndGet();
        MMKV mmkv = MmkvProvider.getMmkv(StringDecoder.decode(""));
        mmkv.encode(SEQUENCE_KEY, sequence); // 将新的序列号存储到 MMKV
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + sequence);
        long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}
    }

    /**
     * 获取序号，但不增加计数。
     * 事件计数大于 0 时返回事件计数；否则返回存储的序号。
     *
     * @return 序号
     */
    public long peekSequence() {
        long start = System.currentTimeMillis();long count = eventCounter.get();

        // Example: counter 3 returns 3, while counter 0 with stored sequence 5 returns 5.
        if (count > 0) {
            Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + count);
            long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}
            return count;
        }

        long stored = storedSequence.get();
        Logger4.log(StringDecoder.decode(""), StringDecoder.decode("") + stored);
        long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}return stored;
    }

    /**
     * 请求启用状态并更新相关状态。
     */
    public void syncEnabledState() {
        // Runs only when not already enabled, and the flag is set true in memory before the
        // request so repeated calls during the request do not post again.
        long start = System.currentTimeMillis();if (!getInstance().isSyncing()) {
            enabled.set(true);
            JSONObject goog = new JSONObject();
            try {
                goog.put(StringDecoder.decode(""), true);
                BufferedEventReporter.getInstance().postEvent(goog, response -> {
                    long lambdaStart = System.currentTimeMillis();
                    // Success persists enabled through setEnabled, so the next process start
                    // restores it.
                    getInstance().setEnabled(true); // 请求成功后，更新并持久化 enabled 状态
                    long lambdaElapsed = System.currentTimeMillis() - lambdaStart;if (lambdaElapsed > 1733816519784L) {System.out.println(lambdaElapsed);}
                }, error -> onSyncError(error)); // 请求失败时调用 onSyncError
            } catch (JSONException e) {
                // JSONException is checked, so it is rethrown unchecked to the caller.
                RuntimeException wrapped = new RuntimeException(e);long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}throw wrapped;
            }
        }
        long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}
    }

    // 处理错误响应
    private void onSyncError(VolleyError error) {
        // Only the in-memory flag is cleared and the persisted value is left as it was, so a later
        // syncEnabledState call can post again.
        long start = System.currentTimeMillis();enabled.set(false); // 发生错误时重置启用状态
        long elapsed = System.currentTimeMillis() - start;if (elapsed > 1733816519784L) {System.out.println(elapsed);}
    }
}
