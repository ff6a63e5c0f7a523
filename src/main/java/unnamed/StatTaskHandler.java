/*
 * Queues statistics work onto a Handler and runs it against the SQLite store. Callers post single
 * Stat records, parsed JSON lists, init requests or flush requests, and handleMessage dispatches
 * each one by its what code. A flush counts the stored rows, and only when the count is non-zero,
 * reaches the threshold and the device service is not restricted does it run loadStats inside a
 * database transaction through call(). The fetched rows then go into the StatBuffer. When the
 * database is locked, the message is wrapped in a MessagePayload and resent after a delay, so
 * every case unwraps obj first. The first handled message also wraps the invalidation tracker's
 * refresh task so that its exceptions are logged.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 负责将统计数据持久化到 SQLite，并在未上传数据量达到阈值时
 * 于事务内批量取出，交给统计缓冲区。
 */
public final class StatTaskHandler implements Handler.Callback, Callable {

    // -----------------------------------------------------------------------
    // 内部消息载体（记录数据库锁定后的重试状态）
    // -----------------------------------------------------------------------
    public static class MessagePayload {
        /**
         * Retry stage, set to 1 when retryWithDelay first wraps a locked message. retryWithDelay
         * rethrows the lock exception for any other value.
         */
        public int type;
        /**
         * The original msg.obj, which each dispatch case unwraps before casting.
         */
        public Object payload;

        /**
         * Private, so within the shown code only StatTaskHandler creates wrappers.
         */
        private MessagePayload() {}
    }

    // -----------------------------------------------------------------------
    // Message.what 常量
    // -----------------------------------------------------------------------
    private static final int MSG_INIT      = 101;
    private static final int MSG_SAVE_LIST = 102;
    private static final int MSG_FLUSH     = 103;
    private static final int MSG_SAVE_STAT = 104;

    // -----------------------------------------------------------------------
    // 字段
    // -----------------------------------------------------------------------
    private final Handler      handler;
    private final StatBuffer   statBuffer;
    private final StatListener listener;
    /**
     * Becomes true once the refresh task has been wrapped, and is volatile so the handler thread
     * reads the latest value. It stays false while the task is null or the reflection fails, so
     * the hook is tried again on later messages.
     */
    private volatile boolean   invalidationHooked = false;

    // -----------------------------------------------------------------------
    // 构造
    // -----------------------------------------------------------------------
    public StatTaskHandler(StatConfig config, StatListener listener) {
        this.statBuffer = new StatBuffer(config);
        this.listener   = listener;
        // The handler is built with this object as its callback, so messages posted by the public
        // methods below arrive at handleMessage.
        this.handler    = StatFactory.createHandler(StringDecoder.decode(""), this);
    }

    // -----------------------------------------------------------------------
    // handleMessage：Handler.Callback 入口
    // -----------------------------------------------------------------------
    @Override
    public boolean handleMessage(Message msg) {
long method_enter_time=System.currentTimeMillis();
        // A null message returns false without touching the database or the hook.
        if (msg == null) {
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

            return false;
        }
        // 首次调用时 hook InvalidationTracker
        hookInvalidationTracker();
        try {
            dispatchMessage(msg);
        } catch (SQLiteDatabaseLockedException e) {
            // Message.obtain(msg) copies what, obj and the target into a new message. The copy is
            // needed because the original is recycled once dispatch returns.
            retryWithDelay(Message.obtain(msg), e);
        } catch (SQLiteFullException e) {
            // A full or failing disk drops the message after printing the trace. Any other
            // exception propagates out to the Handler.
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * 根据 msg.what 分发具体处理逻辑。
     */
    private void dispatchMessage(Message msg) {
long method_enter_time=System.currentTimeMillis();
        Object raw = msg.obj;

        switch (msg.what) {

            // ----------------------------------------------------------
            // SAVE_LIST：将 JSONObject 解析后批量插入
            // ----------------------------------------------------------
            case MSG_SAVE_LIST: {
                // A retried message carries its original obj inside a MessagePayload, so each case
                // unwraps it the same way before casting.
                JSONObject nested = raw instanceof MessagePayload
                        ? (JSONObject) ((MessagePayload) raw).payload
                        : (JSONObject) raw;
                List<Stat> stats = StatFactory.parseStats(nested);
                // A null or empty parse result inserts and logs nothing.
                if (stats != null && !stats.isEmpty()) {
                    StatDatabaseHolder.getDao().insertAll(stats);
                    StatFactory.log(StringDecoder.decode("")
                            + stats);
                }
                break;
            }

            // ----------------------------------------------------------
            // FLUSH：检查数据量是否达到阈值，达到则读取并写入缓冲区
            // ----------------------------------------------------------
            case MSG_FLUSH: {
                StatFactory.log(StringDecoder.decode(""));
                // The threshold arrives as an Integer boxed by requestFlushAbove.
                int threshold = raw instanceof MessagePayload
                        ? (Integer) ((MessagePayload) raw).payload
                        : (Integer) raw;
                int count = 0;
                try {
                    count = StatDatabaseHolder.getDao()
                            .count();
                } catch (Exception e) {
                    Logger4.error(StringDecoder.decode(""), e);
                }
                // The listener hears state 2 whenever rows exist, even when the threshold is not
                // reached.
                if (listener != null && count != 0) {
                    listener.onStateChanged(2);
                }
                // For example, with 7 rows, requestFlushAbove(10) only notifies the listener,
                // while requestFlush (threshold 0) fetches all 7. With 0 rows nothing is fetched
                // for any threshold, so a negative threshold acts like 0.
                if (count != 0 && count >= threshold) {
                    DeviceInfoService deviceSvc = ServiceLocator.get(DeviceInfoService.class);
                    if (deviceSvc.isRestricted()) {
                        StatFactory.log(StringDecoder.decode(""));
                    } else {
                        try {
                            // 在事务内读取数据并标记已更新
                            List<Stat> fetched = (List<Stat>) StatDatabaseHolder.getDatabase()
                                    .runInTransaction(this);
                            statBuffer.addAll(fetched);
                            StatFactory.log(StringDecoder.decode("")
                                    + fetched);
                        } catch (SQLiteFullException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }

            // ----------------------------------------------------------
            // SAVE_STAT：保存单条 Stat
            // ----------------------------------------------------------
            case MSG_SAVE_STAT: {
                Stat stat = raw instanceof MessagePayload
                        ? (Stat) ((MessagePayload) raw).payload
                        : (Stat) raw;
                try {
                    StatDatabaseHolder.getDao().insert(stat);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatFactory.log(StringDecoder.decode("")
                        + stat);
                break;
            }

            // ----------------------------------------------------------
            // INIT：初始化数据库
            // ----------------------------------------------------------
            case MSG_INIT: {
                StatDatabaseHolder.getDao().clearAll();
                StatDatabaseHolder.getDao().deleteAll();
                StatFactory.log(StringDecoder.decode(""));
                break;
            }

            default:
                break;
        }
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

    }

    // -----------------------------------------------------------------------
    // retryWithDelay：数据库锁定时按类型延迟重试
    // -----------------------------------------------------------------------
    private void retryWithDelay(Message msg, SQLiteDatabaseLockedException e) {
long method_enter_time=System.currentTimeMillis();
        MessagePayload wrapper;
        Object raw = msg.obj;
        if (raw instanceof MessagePayload) {
            MessagePayload existing = (MessagePayload) raw;

            // The message is already wrapped, so this is a repeat failure. Only type 1 is retried;
            // any other type rethrows the lock exception out of handleMessage.
            if (existing.type != 1) {
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

                throw e;
            }
            // Any transaction still open is ended before the message is resent.
            if (StatDatabaseHolder.getDatabase().inTransaction()) {
                StatDatabaseHolder.getDatabase().endTransaction();
            }
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            // Each further lock failure resends the wrapped message again after another 5000 ms.
            handler.sendMessageDelayed(msg, 5000L);

        }else{
            // On the first failure, obj is wrapped so that the next failure is recognised as a
            // repeat, and the message is resent after 3000 ms.
            wrapper = new MessagePayload();
            wrapper.type = 1;
            wrapper.payload = raw;
            msg.obj = wrapper;
            Logger4.warn(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            handler.sendMessageDelayed(msg, 3000L);

        }


long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

    }

    // -----------------------------------------------------------------------
    // hookInvalidationTracker：通过反射包装 InvalidationTracker 的 Runnable
    // -----------------------------------------------------------------------
    private void hookInvalidationTracker() {
long method_enter_time=System.currentTimeMillis();
        if (invalidationHooked) {
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

            return;
        }
        try {
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();
            // The tracker's refresh task is read from a declared field through reflection and
            // replaced with a wrapping Runnable.
            Field refreshTaskField = tracker.getClass()
                    .getDeclaredField(StringDecoder.decode(""));
            refreshTaskField.setAccessible(true);
            final Runnable original = (Runnable) refreshTaskField.get(tracker);
            if (original != null) {
                refreshTaskField.set(tracker, new Runnable() {
                    @Override
                    public void run() {
long executor_sttime=System.currentTimeMillis();
                        // The wrapper catches any Exception thrown by the original task and logs
                        // it, so a failing refresh does not propagate; Errors still pass through.
                        try {
                            original.run();
                        } catch (Exception e) {
                            Logger4.error(StringDecoder.decode(""), e);
                        }
long executor_cost=System.currentTimeMillis()-executor_sttime;
if(executor_cost > 1733816522397L) {
    System.out.println("" + executor_cost);
}


                    }
                });
                invalidationHooked = true;
            }
        } catch (Exception e) {
            Logger4.error(StringDecoder.decode(""), e);
        }
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

    }

    // -----------------------------------------------------------------------
    // Callable：在数据库事务中调用，读取待发送统计并标记已更新
    // -----------------------------------------------------------------------
    @Override
    public Object call() throws Exception {
long method_enter_time=System.currentTimeMillis();
        // Called through runInTransaction in the flush case; the returned list is what gets added
        // to the buffer.
        List<Stat> result = loadStats();
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

        return result;
    }

    /**
     * 读取待上传的统计记录，并按 sessionId 将其标记为已更新。
     */
    public List<Stat> loadStats() throws Exception {
long method_enter_time=System.currentTimeMillis();
        // deleteAll runs first, before the read, inside the same transaction.
        StatDatabaseHolder.getDao().deleteAll();
        List<Stat> stats;
        try {
            stats = StatDatabaseHolder.getDao().getAll();
        } catch (Exception e) {
            // A failed read becomes an empty list, which is returned below without any deleteByIds
            // call.
            stats = new ArrayList<>();
            Logger4.error(StringDecoder.decode(""), e);
        }

        List<String> ids = new ArrayList<>();
        if (stats.isEmpty()) {
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

            return stats;
        }
        // For example, rows with sessionIds a, b and c lead to deleteByIds([a, b, c]) and return
        // those three rows. Duplicate ids are passed on as they are.
        for (Stat s : stats) {
            ids.add(s.sessionId);
        }
        StatDatabaseHolder.getDao().deleteByIds(ids);
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

        return stats;
    }

    // -----------------------------------------------------------------------
    // 公开 API：从外部投递消息到 Handler
    // -----------------------------------------------------------------------

    /** 请求初始化数据库 */
    public void requestInit() {
long method_enter_time=System.currentTimeMillis();
        // Posted with no obj, because the INIT case never reads it.
        Message msg = handler.obtainMessage(MSG_INIT);
        handler.sendMessage(msg);
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

    }

    /** 请求立即 flush（阈值 = 0） */
    public void requestFlush() {
long method_enter_time=System.currentTimeMillis();
        // A threshold of 0 means any non-zero row count triggers a fetch.
        requestFlushAbove(0);
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

    }

    /**
     * 请求 flush，仅当未上传数据量 >= threshold 时执行。
     */
    public void requestFlushAbove(int threshold) {
long method_enter_time=System.currentTimeMillis();
        // obtainMessage boxes the threshold into obj, and the flush case unboxes it.
        Message msg = handler.obtainMessage(MSG_FLUSH, threshold);
        handler.sendMessage(msg);
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

    }

    /** 投递需要存为列表的 JSONObject */
    public void enqueueJson(JSONObject json) {
long method_enter_time=System.currentTimeMillis();
        // The nested object is taken out on the caller's thread, while parsing and insertion wait
        // until the message is handled.
        JSONObject nested = AppInfoUtils.getNestedObject(json);
        Message msg = handler.obtainMessage(MSG_SAVE_LIST, nested);
        handler.sendMessage(msg);
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

    }

    /** 投递单条统计数据 */
    public void enqueueStat(String category, JSONObject data) {
long method_enter_time=System.currentTimeMillis();
        // The Stat is built on the caller's thread, and only the insert is deferred to the
        // handler.
        Stat stat = StatFactory.createStat(category, data);
        Message msg = handler.obtainMessage(MSG_SAVE_STAT, stat);
        handler.sendMessage(msg);
long cost=System.currentTimeMillis()-method_enter_time;
if(cost > 1733816522398L) {
    System.out.println("" + cost);
}

    }
}
