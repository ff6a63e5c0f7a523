/*
 * Helpers for the statistics store. createHandler gives a Handler bound to a freshly started
 * background thread. parseStats turns a JSON object into Stat records, and createStat builds one
 * record stamped with session and time. log writes debug output.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/** Makes the statistics store's worker and its records. */
public final class StatFactory {

    public static Handler createHandler(String name, Handler.Callback callback) {
        // Each call starts a new HandlerThread, and quitting its looper is left to the caller.
        HandlerThread thread = new HandlerThread(name);
        // start must come before getLooper, which waits until the thread's looper exists.
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    /** One record for each event name in the object, its value the event's content. */
    public static List<Stat> parseStats(JSONObject json) {
        List<Stat> stats = new ArrayList<>();
        // Null input yields an empty list, never null.
        if (json == null) {
            return stats;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys whose value is not a JSON object are skipped.
            JSONObject data = json.optJSONObject(key);
            if (data != null) {
                stats.add(createStat(key, data));
            }
        }
        return stats;
    }

    public static Stat createStat(String category, JSONObject data) {
        Stat stat = new Stat();
        stat.sessionId = AppManager.getSessionId(AppManager.getApplication());
        stat.eventName = category;
        stat.content = data == null ? null : data.toString();
        stat.statCacheTime = System.currentTimeMillis();
        // uploadSuccess is not set here.
        stat.uploadEnable = true;
        return stat;
    }

    public static void log(String message) {
        Logger4.debug(StatFactory.class.getSimpleName(), message);
    }
}
