/*
 * Fetches four kinds of remote content, caches the parsed results and sets a wake-up alarm for the
 * next fetch of each kind. fetchAll asks needsRun whether each kind still lacks data or last
 * failed, and calls only those fetchers. Each fetcher sends a request through EventReporter.
 * Success and failure alike call scheduleAlarm, so every request sets up its next run one interval
 * later. The cached info fields and lastRunTimes are shared: needsRun reads them and the callbacks
 * write them, with 0L marking a failed last attempt.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.timing.operation.NotificationWidgetsBroadcast
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import com.dalritro.pipi.wallpaper.timing.operation.bean.BrandNewWallpapersInfo
import com.dalritro.pipi.wallpaper.timing.operation.bean.TimeWidgetsInfo
import org.json.JSONObject

object TimingScheduler {
    /**
     * Per-type result of the last attempt: a wall-clock timestamp after success, 0L after failure,
     * and no entry if no callback for that type has finished yet.
     */
    private val lastRunTimes = mutableMapOf<OperationType, Long>()
    private var brandNewWallpapersInfo: BrandNewWallpapersInfo? = null
    private var timeWidgetsInfo: TimeWidgetsInfo? = null
    private var iconTimeWidgetsInfo: TimeWidgetsInfo? = null
    private var dailyRecommendationInfo: BrandNewWallpapersInfo? = null

    /**
     * Always false while the account is blocked. For the four known types it is true when nothing
     * is cached or the last attempt failed. A missing lastRunTimes entry alone never triggers a
     * run, so cached data with no entry counts as up to date.
     */
    private fun needsRun(type: OperationType): Boolean {
        if (AccountManager.isBlocked()) return false
        val lastRun = lastRunTimes[type]
        return when (type) {
            OperationType.brandNewWallpapers -> (brandNewWallpapersInfo == null) || (lastRun != null && lastRun == 0L)
            OperationType.timeWidgets -> (timeWidgetsInfo == null) || (lastRun != null && lastRun == 0L)
            OperationType.dailyRecommendation -> ((dailyRecommendationInfo == null) || (lastRun != null && lastRun == 0L))
            OperationType.iconTimeWidgets -> (iconTimeWidgetsInfo == null) || (lastRun != null && lastRun == 0L)
            else -> true // 默认不屏蔽
        }
    }

    fun fetchAll() {
        if (needsRun(OperationType.brandNewWallpapers)) fetchBrandNewWallpapers()
        if (needsRun(OperationType.timeWidgets)) fetchTimeWidgets()
        if (needsRun(OperationType.iconTimeWidgets)) fetchIconTimeWidgets()
        if (needsRun(OperationType.dailyRecommendation)) fetchDailyRecommendation()
    }

    fun fetchBrandNewWallpapers() {
        // Fetch brand new wallpapers and schedule next alarm
        val reporter = EventReporter()
        reporter.report10(JSONObject().apply {
            put(StringDecoder.decode(""), 0)
        }, object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // The timestamp is stored before parsing, so it is set even when the payload
                // yields no info; needsRun still returns true in that case because
                // brandNewWallpapersInfo stays null.
                lastRunTimes[OperationType.brandNewWallpapers] = System.currentTimeMillis()
                scheduleAlarm(OperationType.brandNewWallpapers)
                brandNewWallpapersInfo = json?.optString(StringDecoder.decode(""))?.let { GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java) }
                brandNewWallpapersInfo?.let {

                    // Copies wps into a new list before it is handed to HomeLauncher together with
                    // the background URL and colour, each of which falls back to "" when null.
                    val data=ArrayList<WallpaperItem>()
                    data.addAll(it.wps)
                    Tag.log(StringDecoder.decode(""))
                    HomeLauncher.showList(data, it.bgUrl ?: "", it.bgColor ?: "")
                }
            }

            override fun onFailure(json: JSONObject?) {
                lastRunTimes[OperationType.brandNewWallpapers] = 0L
                scheduleAlarm(OperationType.brandNewWallpapers)
                Tag.log(StringDecoder.decode(""))
            }
        })
    }

    fun fetchTimeWidgets() {
        // Fetch time widgets and schedule next alarm
        val reporter = EventReporter()
        reporter.report12(JSONObject().apply {
            put(StringDecoder.decode(""), 1)
        }, object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                timeWidgetsInfo = json?.optString(StringDecoder.decode(""))?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) }
                // The field set just above is null whenever this parse is null. The timestamp and
                // the store update therefore happen only when a widgets object was actually
                // produced. An empty payload leaves no timestamp and a null cache, so the next
                // fetchAll tries again.
                json?.optString(StringDecoder.decode(""))?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) }?.let {
                    lastRunTimes[OperationType.timeWidgets] = System.currentTimeMillis()
                    TimeWidgetsStore.update(it)
                }
            }

            override fun onFailure(json: JSONObject?) {
                scheduleAlarm(OperationType.timeWidgets)
                lastRunTimes[OperationType.timeWidgets] = 0L
            }
        })
    }

    fun fetchIconTimeWidgets() {
        // Fetch icon time widgets and schedule next alarm
        val reporter = EventReporter()
        reporter.report12(JSONObject().apply {
            put(StringDecoder.decode(""), 2)
        }, object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                iconTimeWidgetsInfo = json?.optString(StringDecoder.decode(""))?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) }
                // Same rule as for time widgets: the timestamp and the IconTimeWidgetsStore update
                // depend on this parse giving a non-null result.
                json?.optString(StringDecoder.decode(""))?.let { GsonUtils.fromJson(it, TimeWidgetsInfo::class.java) }?.let {
                    lastRunTimes[OperationType.iconTimeWidgets] = System.currentTimeMillis()
                    IconTimeWidgetsStore.update(it)
                }
            }

            override fun onFailure(json: JSONObject?) {
                scheduleAlarm(OperationType.iconTimeWidgets)
                lastRunTimes[OperationType.iconTimeWidgets] = 0L
            }
        })
    }

    fun fetchDailyRecommendation() {
        // Fetch daily recommendation and schedule next alarm
        val reporter = EventReporter()
        reporter.report15(object : JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                lastRunTimes[OperationType.dailyRecommendation] = System.currentTimeMillis()
                scheduleAlarm(OperationType.dailyRecommendation)
                dailyRecommendationInfo = json?.optString(StringDecoder.decode(""))?.let { GsonUtils.fromJson(it, BrandNewWallpapersInfo::class.java) }
                // The cached wallpapers are copied into a fresh list before
                // DailyRecommendationStore receives them.
                val wallpapers=ArrayList<WallpaperItem>()
                wallpapers.addAll(dailyRecommendationInfo!!.wps)
                DailyRecommendationStore.update(wallpapers)
            }

            override fun onFailure(json: JSONObject?) {
                scheduleAlarm(OperationType.dailyRecommendation)
                lastRunTimes[OperationType.dailyRecommendation] = 0L
            }
        })
    }

    /**
     * Example: with an interval of 3,600,000 ms, a call at time T sets the alarm for T + 1 hour on
     * the wall clock. RTC_WAKEUP wakes the device when the alarm fires.
     */
    fun scheduleAlarm(type: OperationType) {
        val triggerTime = System.currentTimeMillis() + type.interval
        val appContext = HostAppConfig.appContext()
        val alarmManager = appContext.getSystemService(AlarmManager::class.java)
        val pendingIntent = createPendingIntent(type)
        // Clears any pending alarm for this type first, so repeated calls leave only the newest
        // trigger time.
        alarmManager.cancel(pendingIntent)
        when {
            // From API 23, this variant also fires in Doze. API 19–22 use setExact, because plain
            // set may be batched there. Older versions use set, which is exact on those versions.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            else -> alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        }
    }

    /**
     * Every type uses the same action and receiver class, so the PendingIntents of different types
     * differ only through type.requestCode. Two types with the same requestCode would share one
     * alarm and cancel each other.
     */
    private fun createPendingIntent(type: OperationType): PendingIntent {
        val intent = Intent().apply {
            action = HostAppConfig.appContext().packageName + StringDecoder.decode("")
            putExtra(StringDecoder.decode(""), type.id)
            setClass(HostAppConfig.hostContext(), NotificationWidgetsBroadcast::class.java)
        }
        // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras, so
        // the type id carried by the alarm is always the one from the newest call.
        return PendingIntent.getBroadcast(HostAppConfig.hostContext(), type.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

}
