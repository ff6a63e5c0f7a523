/*
 * Runs the new-user gift feature as a singleton: it decides whether the gift may be offered from
 * VIP status, ad settings and a stored "shown" flag, binds a floating entry view into the caller's
 * layout, opens the gift and reward dialogs, and plays rewarded ads that report task completion
 * back to the caller. The fields floatView, giftBean, giftUserInfo and lastRequestTime hold shared
 * state that the network callbacks fill in and the getters read. showFloatView must run before
 * attachScrollListener, because the listener is only added once floatView is set.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.AdNetwork
import unnamed.CustomToast
import unnamed.DialogBuilder
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.SlideAnimationHelper
import unnamed.StringDecoder

/**
 * The singleton keeps a View in floatView until hideFloatView clears it, so the lint check for
 * static view references is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {
    private val giftShownKey = StringDecoder.decode("")
    /**
     * This Handler binds to the looper of whichever thread first touches the object, and the !!
     * throws if that thread has no looper.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private fun onScrollIdle() {
        reset()
    }

    fun reset() {
    }

    /**
     * Any scroll state other than idle starts the slide-out and drops pending idle work, and idle
     * queues onScrollIdle after 1500 ms.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 滚动停止后延迟1500ms执行
            handler.postDelayed({ onScrollIdle() }, 1500)
        } else {
            // 开始滚动时
            scheduleFloatViewAnimation()// 启动关闭动画
            // This clears only work posted on this handler, so an earlier idle callback is
            // cancelled but the slide-out posted on floatView still runs.
            handler.removeCallbacksAndMessages(null)// 移除所有待处理的回调
        }
    }

    private var floatView: View? = null
    /**
     * A null ad config does not block here, because null compared with 0 is false and only an
     * explicit 0 for showNewUserGift returns early.
     */
    fun showFloatView(parentView: View) {
        if (SessionManager.hasVipTypeOne()) return
        if (!AdManager.shouldShowAd()) return
        val config = AdManager.getAdConfig()
        if (config?.showNewUserGift == 0) return
        floatView = parentView
        bindFloatView()
        // Setting the flag is left to markGiftShown, so until it is called the home screen opens
        // the gift dialog on every call.
        if (isGiftShown()) reset()
        else showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome);
    }

    private fun bindFloatView() {
        floatView?.findViewById<TextView>(R.id.freeRewardsText)?.text = StringDecoder.decode("")
        floatView?.findViewById<ImageView>(R.id.videoImageView)?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        floatView?.findViewById<ImageView>(R.id.freeRewardsClose)?.setOnClickListener { onFloatViewClose(it) }
        floatView?.setOnClickListener { onFloatViewClick(it) }
    }

    private fun onFloatViewClick(view: View?) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        )
        showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.FloatView)
    }

    private fun onFloatViewClose(it: View?) = dismissFloatView()
    fun dismissFloatView() {
        // Hiding is posted to the view's own queue, and because hideFloatView nulls the field,
        // later dismiss, animation and bind calls do nothing.
        floatView?.post { hideFloatView() }
    }

    private fun hideFloatView() {
        floatView?.visibility = View.GONE
        floatView = null
    }

    fun markGiftShown() = SPUtils.getInstance().put(giftShownKey, true)
    /**
     * Any exception while reading preferences is treated as "not shown".
     */
    fun isGiftShown(): Boolean = runCatching { SPUtils.getInstance().getBoolean(giftShownKey, false) }.getOrDefault(false)

    fun attachScrollListener(recyclerView: RecyclerView) {
        // Screens without the floating view never register a scroll listener.
        floatView ?: return // 没有浮标,不监听滑动
        recyclerView.addOnScrollListener(this)
    }

    fun scheduleFloatViewAnimation() {
        // The floating view only slides away once the gift has been marked as shown.
        if (!isGiftShown()) return
        floatView?.post { showFloatViewAnimated() }
    }

    private fun showFloatViewAnimated() {
        SlideAnimationHelper.slideOutDown(floatView!!, 200)
    }

    private fun requestNewUserGiftConfig() {
        val json = JSONObject()
        json.put(StringDecoder.decode(""), StringDecoder.decode(""))
        json.put(StringDecoder.decode(""), 0)
        // A success replaces giftBean (a null body clears it) and then asks SessionManager for
        // user info, while a failure leaves the old giftBean in place.
        EventReporter().postJson(json, object : AdNetwork.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                giftBean = if (json == null) null else GsonUtils.fromJson(json.optString(StringDecoder.decode("")), NewUserGiftBean::class.java)
                SessionManager.requestUserInfo()
            }

            override fun onFailure(json: JSONObject?) {}
        })
    }

    private var lastRequestTime: Long = 0
    fun refreshGiftUserInfo() {
        // lastRequestTime is only updated on success. For example, after a success at 0 s, a call
        // at 4 s is skipped and a call at 12 s fetches again. After a failed fetch, the next call
        // retries as soon as 10 s have passed since the last success.
        if (giftUserInfo == null || System.currentTimeMillis() - lastRequestTime > 10000) {
            EventReporter().fetchGiftUserInfo(object : AdNetwork.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    lastRequestTime = System.currentTimeMillis()
                    giftUserInfo = if (json == null) null else GsonUtils.fromJson(json.optString(StringDecoder.decode("")), GiftUserInfo::class.java)
                }

                override fun onFailure(json: JSONObject?) {}
            })
        }
    }

    /**
     * This uses the same gates as showFloatView, plus the user must have set exactly one wallpaper
     * of any type.
     */
    fun shouldShowNewUserGift(): Boolean = !SessionManager.hasVipTypeOne() &&
            AdManager.shouldShowAd() &&
            AdManager.getAdConfig()?.showNewUserGift != 0 &&
            WallPaperModuleHelper.getSetCountByType(WallpaperEnumType.AllWallpaper) == 1

    fun showNewUserGiftDialog(activity: Activity, source: TriggerSource, closeCallBack: () -> Unit = {}) {
        DialogBuilder.Builder(activity).setCancelable(false).asCustom(NewUserGiftDialog(activity, source) { closeCallBack() }).show()
    }


    private var giftUserInfo: GiftUserInfo? = null

    /**
     * Until user info has been fetched, these return a fixed count of 5600 and an empty list.
     */
    fun getActivityUserCount(): Int = if (giftUserInfo == null) 5600 else giftUserInfo!!.activityUserCount
    fun getActivityUsers(): ArrayList<UserInfo> = if (giftUserInfo == null) ArrayList() else giftUserInfo!!.activityUserList

    private var giftBean: NewUserGiftBean? = null

    private fun isTaskCompleted(): Boolean {
        // Only a taskStatus of 2 counts as completed, and a missing bean counts as not completed.
        return giftBean != null && giftBean?.taskStatus == 2
    }

    /**
     * With needNum 3 and completeNum 1 this returns 2, and -1 means no task data has been loaded
     * yet.
     */
    fun getRemainingNum(): Int = if (giftBean == null) -1 else giftBean!!.needNum - giftBean!!.completeNum

    fun showDoubleRewardDialog(activity: Activity) {
        DialogBuilder.Builder(activity).setCancelable(false) // 设置不可取消
            .asCustom(NewUserDoubleRewardDialog(activity)).show()
    }

    fun showRewardDialog(activity: Activity, type: RewardType) {
        DialogBuilder.Builder(activity).setCancelable(false) // 设置不可取消
            .asCustom(NewUserRewardDialog(activity, type)).show()
    }

    /**
     * This matches shouldShowNewUserGift's VIP and ad gates, but it requires that the gift has not
     * yet been shown, in place of the wallpaper count.
     */
    fun isRewardAvailable(): Boolean = !SessionManager.hasVipTypeOne() &&
            AdManager.shouldShowAd() &&
            AdManager.getAdConfig()?.showNewUserGift != 0 &&
            !isGiftShown()

    fun showRewardAd(
        activity: Activity,
        adId: String,
        adDes: String,
        loadingView: View? = null,
        refreshAfter: Boolean = false,
        onResult: (Boolean) -> Unit
    ) {
        // The loading view stays visible until the ad is shown or fails.
        loadingView?.visibility = View.VISIBLE
        AdLauncher.Builder(adId, adDes, AdType.MOTIVATIONAL).setBypassLimit().setContainer(AdContainer()).setCallback(object : AdLauncherListener() {
            // This flag is per launch, so each call to showRewardAd starts with it false.
            private var rewarded = false
            override fun onAdShow(adLauncher: AdLauncher) {
                // On the special channel, showing the reward ad also loads three more placements
                // on the top activity.
                if (AdManager.isSpecialChannel()) {
                    val currentActivity = ActivityUtils.getTopActivity()
                    AdLauncher.Builder(AdTag.AD_22020).setShowOnLoad().setBypassLimit().build().load(currentActivity)
                    AdLauncher.Builder(AdTag.AD_11006).build().load(currentActivity)
                    AdLauncher.Builder(AdTag.AD_20004).setShowOnLoad().setBypassLimit().build().load(currentActivity)
                }
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), adDes, eventAction = StringDecoder.decode(""))
                )
                loadingView?.visibility = View.GONE
                // The flag is set on show as well as in onAdRewarded, so closing any ad that was
                // shown still delivers a result.
                rewarded = true
                CustomToast(activity, R.layout.toast_customize_ui_layout).show()
                // This refresh is asynchronous, so the isTaskCompleted check in onAdClosed sees
                // whatever giftBean holds at close time.
                if (refreshAfter) requestNewUserGiftConfig()
            }

            override fun onAdRewarded(adLauncher: AdLauncher) {
                rewarded = true
            }

            override fun onAdClicked(adLauncher: AdLauncher) {}
            override fun onAdFailed(adLauncher: AdLauncher) {
                loadingView?.visibility = View.GONE
                // A failed load hides the loader and shows a toast but never calls onResult, so
                // callers get no callback in this case.
                ToastUtils.showLong(StringDecoder.decode(""), *arrayOf<Any>())
            }

            override fun onAdClosed(adLauncher: AdLauncher) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(StringDecoder.decode(""), adDes, StringDecoder.decode(""), StringDecoder.decode(""))
                )
                // onResult receives whether the task is completed, not whether the reward was
                // earned.
                if (rewarded) onResult(isTaskCompleted())
            }
        }).build().load(activity)
    }


}
