/*
 * Decides whether the main screen asks for an ad each time it starts, based on how long the user
 * has been active today and when the last ad loaded. As a lifecycle observer of MainActivity, each
 * ON_START and ON_DESTROY stores the time since the last mark under a per-day, per-channel
 * preference key, and ON_START then calls tryShowAd. An ad is requested only if the skip flag is
 * not set, the user lacks the first VIP type, the activity is not finishing, today's duration
 * reaches the configured limit and the configured interval since the last loaded ad has passed.
 * The time mark and the flag live in the companion object, so every instance shares them.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AdContainer
import unnamed.AdLoadListener
import unnamed.AdLauncher
import unnamed.AppPreferences
import unnamed.DateTimeHelper
import unnamed.SessionManager
import unnamed.StringDecoder

class MainActivityAdManage(private var activity: MainActivity) : LifecycleObserver {

    companion object {

        /**
         * Mark from which the next todayTime record is measured; it stays 0 until init or
         * refreshLastTodayMillis runs.
         */
        private var lastTodayMillis: Long = 0

        /**
         * When false, the next tryShowAd returns early and sets it back to true; currentAdEnable
         * and setAdEnabled write this same flag.
         */
        private var adEnabled = true

        /** 为 false 时主页下一次 onStart 不弹广告（之后自动恢复） */
        var currentAdEnable: Boolean
            get() = adEnabled
            set(value) {
                adEnabled = value
            }

        fun init() {
            refreshLastTodayMillis()
        }

        fun refreshLastTodayMillis() {
            lastTodayMillis = System.currentTimeMillis()
        }

        fun setAdEnabled(enabled: Boolean) {
            adEnabled = enabled
        }

        fun isAdEnabled(): Boolean {
            return adEnabled
        }
    }

    /**
     * adStartTime reads a fixed key named by the enum, while any other type reads today's duration
     * key; both give 0 when nothing is stored.
     */
    private fun getLastTime(type: TimeType) =
        if (type == TimeType.adStartTime) {
            AppPreferences.getPreferences().getLong(type.typeName, 0)
        } else {
            AppPreferences.getPreferences().getLong(getTodayKey(), 0)
        }

    /**
     * 获取今日时长记录的key
     */
    private fun getTodayKey(): String {
        val dateTimeHelper = DateTimeHelper
        dateTimeHelper.refresh()
        // The key joins the todayTime name with the current date and channel, so each day and
        // channel gets its own record.
        return "${TimeType.todayTime}_${dateTimeHelper.getDate()}_${dateTimeHelper.getChannel()}"
    }

    private fun recordTime(type: TimeType) {
        if (type == TimeType.todayTime) {
            // Stores the gap since the mark, not a running total, then moves the mark to now: a
            // mark at 10 000 and a call at 70 000 stores 60 000.
            val time = System.currentTimeMillis() - lastTodayMillis
            AppPreferences.getPreferences().put(getTodayKey(), time)
            lastTodayMillis = System.currentTimeMillis()
        } else {
            AppPreferences.getPreferences().put(type.typeName, System.currentTimeMillis())
        }
    }

    /**
     * 尝试显示广告
     */
    private fun tryShowAd() {
        Tag.infoTag(StringDecoder.decode(""))
        // A cleared flag skips exactly one attempt and then re-arms itself.
        if (!adEnabled) {
            adEnabled = true
            return
        }
        if (SessionManager.hasVipTypeOne()) {
            return
        }
        if (activity.isFinishing) {
            return
        }
        val adConfigBean = AdManager.getAdConfig()
        val todayTime = getLastTime(TimeType.todayTime)
        val limit = if (adConfigBean == null) null else
            if (AdManager.isSpecialChannel()) adConfigBean.specialUserActiveDuration else adConfigBean.userActiveDuration
        // Config values are in seconds, with 30 as the fallback: a limit of 60 needs at least 60
        // 000 ms recorded today.
        if (todayTime < (limit ?: 30) * 1000) {
            return
        }
        val adStartTime = getLastTime(TimeType.adStartTime)
        val interval = if (adConfigBean == null) null else
            if (AdManager.isSpecialChannel()) adConfigBean.specialMainActivtyAdInterval else adConfigBean.mainActivtyAdInterval
        // An adStartTime of 0 means no ad has loaded yet, so the interval is not checked; with an
        // interval of 30, an ad loaded 20 s ago blocks this one.
        if (System.currentTimeMillis() - adStartTime < (interval ?: 30) * 1000 && adStartTime != 0L) {
            return
        }
        AdLauncher.Builder(AdTag.AD_22016)
            .showOnLoad()
            .bypassLimit()
            .container(AdContainer())
            .callback(object : AdLoadListener() {
                override fun onAdLoaded(adLauncher: AdLauncher) {
                    // The interval clock starts only when an ad loads, so a failed load does not
                    // delay the next attempt.
                    recordTime(TimeType.adStartTime)
                }
            }).build().load(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner) {
        Tag.log(StringDecoder.decode(""))
        recordTime(TimeType.todayTime)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        Tag.log(StringDecoder.decode(""))
        // Recording first lets the duration check in tryShowAd count the time up to this start.
        recordTime(TimeType.todayTime)
        tryShowAd()
    }

    fun getActivity() = activity

    fun setActivity(activity: MainActivity) {
        this.activity = activity
    }
}
