/*
 * Shows a centered popup that counts rewarded-ad views toward a threshold and, once the threshold
 * is reached, lets the user claim a free chance through the callback. onShow loads the saved count
 * for the helper's bean, renders it and wires the unlock and close buttons. Each successful ad
 * adds one to curPercent, saves it with saveProgress and re-renders through updateUi, which
 * switches dialogState to 1 when the count equals the threshold. The click handlers branch on
 * dialogState, so its value depends on updateUi having run. Each render and each button click
 * sends a tracking event with the current progress.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper

import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.AdStatistics
import unnamed.EventTracker
import unnamed.RequestCallback
import unnamed.StringDecoder

/**
 * 挽留弹窗：观看激励视频累计进度，获取免费机会
 */
class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: RequestCallback?
) : BaseCenterPopupView(activity) {

    /**
     * 最大进度
     */
    val maxPercent: Int by lazy { FreeVipHelper.getAdUnlockThreshold() }

    /**
     * 当前计数
     */
    var curPercent = 0

    /**
     * 计数百分比
     */
    private val percent: Int
        get() = if (maxPercent <= 0 || curPercent > maxPercent) 100 else (curPercent * 1f / maxPercent * 100).toInt()

    /**
     * dialog状态
     * 0：观看广告解锁
     * 1：已完成
     */
    var dialogState = 0

    /**
     * 按钮文案
     */
    private val buttonStr: String
        get() = when (curPercent) {
            // Branches are checked in order, so when the threshold is 0 a count of 0 takes the
            // first branch rather than the finished one, and a count above the threshold falls to
            // else.
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

    /**
     * 对象id
     */
    private val objectId: String
        get() = when (eventHelper?.actionType) {
            // A null helper, a null action type or any type not listed gives an empty id.
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            else -> ""
        }

    /**
     * 当前状态
     */
    private val stateStr: String
        get() = when (curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }

    /**
     * 刷新 UI
     */
    private fun updateUi() {
        // dialogState becomes 1 only on an exact match with the threshold; a count above it takes
        // the else branch and leaves the state at 0.
        when (curPercent) {
            // 未开始解锁
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}${maxPercent})"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            // 已完成
            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                // Nothing in this class sets the state back to 0, so once finished the dialog
                // stays finished.
                dialogState = 1
            }
            // 进行中
            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                // With a count of 2 and a threshold of 5 the label ends in "2/5)".
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}$curPercent/${maxPercent})"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }
        // percent computes in float to avoid integer division: 2 of 5 gives 2 * 1f / 5 * 100 =
        // 40.0, shown as 40%. A threshold of 0 or less, or a count above it, shows 100.
        findViewById<TextView>(R.id.tvPercent).text = "${percent}%"
        findViewById<ProgressBar>(R.id.progressBar).progress = percent

        // 埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                objectID = objectId,
                objectName = stateStr,
                requirement = maxPercent,
                userPro = "$percent%",    // 当前进度
                sourceType = eventHelper?.beanType ?: ""
            )
        )
    }

    /**
     * 存放任务进度
     */
    private fun saveProgress(progress: Int) {
        // Nothing is saved when the helper or its bean is null; otherwise the count is stored
        // under the bean's execId.
        eventHelper?.bean?.let { FreeVipHelper.recordPlay(it.execId, progress) }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_detain_for_get_free_chance

    override fun onShow() {
        super.onShow()

        // 初始化广告进度
        eventHelper?.bean?.also {
            // A missing record counts as 0. If the helper or bean is null, updateUi is not called
            // here, so the views keep their layout defaults and dialogState stays 0.
            curPercent = FreeVipHelper.getRecord(it.execId, 1)?.playVideoCount ?: 0
            updateUi()
        }

        // 解锁按钮
        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    buttonStr,
                    page = StringDecoder.decode(""),
                    objectID = objectId,
                    objectName = stateStr,
                    requirement = maxPercent,
                    userPro = "$percent%",    // 当前进度
                    sourceType = eventHelper?.beanType ?: ""
                )
            )

            // State 0 launches another ad; state 1 hands off to callback.onStart and closes.
            when (dialogState) {
                0 -> {
                    // 广告
                    showRewardAd()
                }
                1 -> {
                    callback?.onStart()
                    dismiss()
                }
            }
        }

        // 关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    page = StringDecoder.decode(""),
                    objectID = objectId,
                    objectName = stateStr,
                    requirement = maxPercent,
                    userPro = "$percent%",    // 当前进度
                    sourceType = eventHelper?.beanType ?: ""
                )
            )

            // 回调进度
            if (dialogState != 1) callback?.onProgress()
            // Closing dismisses in both states, but only an unfinished dialog reports onProgress
            // first; a finished one closed here never calls onStart.
            dismiss()
        }
    }

    /**
     * 奖励广告
     */
    private fun showRewardAd() {
        AdStatistics.logEvent()
        // The ad is shown as soon as it loads, and this listener drives the count.
        AdLauncher.Builder(AdTag.AD_44030).showOnLoad().setListener(object : AdLauncherListener() {
            override fun onSuccess(launcher: AdLauncher) {
                // One successful ad adds exactly one. The count is saved before the redraw, so the
                // stored value matches what is shown.
                curPercent += 1
                saveProgress(curPercent)
                updateUi()
            }

            // A failed load only shows a toast and leaves the count unchanged.
            override fun onFailed(launcher: AdLauncher) {
                super.onFailed(launcher)
                ToastUtils.showShort(StringDecoder.decode(""))
            }

            override fun onClose(launcher: AdLauncher) {
                super.onClose(launcher)
                // The statistics logged before the ad are reported when it closes, and also on
                // error.
                AdStatistics.report()
            }

            override fun onError(launcher: AdLauncher) {
                super.onError(launcher)
                AdStatistics.report()
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).build().load(activity)
    }
}
