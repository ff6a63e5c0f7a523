/*
 * Starts a new ad session ID each time the app goes from no started activities to one. It also
 * keeps the resumed activity and the full-screen ads currently showing, each with its keywords.
 * The Activity lifecycle callbacks drive the session ID and the top activity, and they only run
 * once this instance is registered with the Application. The mark, clear and check methods read
 * and write the showing map directly.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告展示会话：应用每次回到前台开始一个新会话（会话 id 随展示、点击上报），
 * 并记录正在展示的全屏广告（按缓存 key，附带其关键词）
 */
public class AdShowSessionTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Eagerly created singleton, so every caller shares the same session and showing state.
     */
    private static final AdShowSessionTracker INSTANCE = new AdShowSessionTracker();

    /**
     * Maps a cache key to a copy of that ad's keywords. ConcurrentHashMap lets ad callbacks and
     * lifecycle code touch it without extra locking.
     */
    private final Map<String, List<String>> showing = new ConcurrentHashMap<>();
    private int startedActivities;
    /**
     * This ID exists before any activity starts. The first onActivityStarted replaces it, because
     * the counter starts at 0.
     */
    private String sessionId = newSessionId();
    /**
     * Held weakly so a finished activity can still be collected. It holds null until the first
     * resume.
     */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static AdShowSessionTracker getInstance() {
        return INSTANCE;
    }

    private static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 当前会话 id */
    public String getSessionId() {
        return sessionId;
    }

    /** 记下正在展示的广告 */
    public void markShowing(String key, List<String> keywords) {
        if (key != null) {
            // Copies the list, so later changes to the caller's list don't change what checkShowed
            // sees. Null keywords store an empty list: the ad still counts for isShowing but
            // matches no keyword.
            showing.put(key, keywords != null ? new ArrayList<>(keywords) : new ArrayList<>());
        }
    }

    /** 广告不再展示；返回它是否曾被记下 */
    public boolean clearShowing(String key) {
        // Returns false for a null key or a key that was never marked or is already cleared.
        return key != null && showing.remove(key) != null;
    }

    /** 是否有带该关键词的广告正在展示（id 为发起询问的广告源，仅用于日志） */
    public boolean checkShowed(String keyword, String id) {
        // Linear scan over all showing ads. The first list containing the keyword by equals()
        // answers true.
        for (List<String> keywords : showing.values()) {
            if (keywords.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public boolean isShowing() {
        return !showing.isEmpty();
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count. Starting A goes 0→1 and creates a new ID.
        // Starting B goes 1→2 and keeps it. After both stop, the next start creates a new ID
        // again.
        if (startedActivities++ == 0) {
            sessionId = newSessionId();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going negative when a stop arrives without a matching start.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only if the destroyed activity is still the one held. Otherwise a newer resumed
        // activity would be lost.
        if (topActivity.get() == activity) {
            topActivity = new WeakReference<>(null);
        }
    }
}
