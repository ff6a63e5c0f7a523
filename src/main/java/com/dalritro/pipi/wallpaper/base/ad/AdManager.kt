/*
 * Keeps a process-wide ad on/off switch that is refreshed from a remote response, plus helpers for
 * daily ad chances, an ad overlay and channel matching. loadAds asks EventReporter.report08 for
 * adOpenState, sets adEnabled and posts an AdStatusEvent on EventBus, and scheduleRefresh makes a
 * main-looper handler rerun it every refreshInterval. checkChance and saveChance share one
 * date-stamped JSON record in SPUtils storage. loadAdsWithCallback fills platformInfo, which
 * isSpecialChannel reads, so isSpecialChannel returns false until that call has succeeded.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdLauncher
import unnamed.AdNetwork
import unnamed.AdStatusEvent
import unnamed.HostAppConfig
import unnamed.EventReporter
import unnamed.SavedChanceRecord
import unnamed.SessionManager
import unnamed.StringDecoder

object AdManager {
    /**
     * Starts true, so shouldShowAd passes before any remote answer; only enableAd and disableAd
     * change it.
     */
    var adEnabled = true
    var adConfig: InnerAdConfigBean? = null

    /**
     * The JvmName renames stop these functions clashing with the getAdConfig/setAdConfig accessors
     * the JVM already generates for the adConfig property.
     */
    @JvmName("fetchAdConfig")
    fun getAdConfig(): InnerAdConfigBean? = adConfig

    @JvmName("storeAdConfig")
    fun setAdConfig(config: InnerAdConfigBean?) {
        adConfig = config
    }

    @JvmName("fetchInnerAdConfig")
    fun getInnerAdConfig(): InnerAdConfigBean? = adConfig
    var adCallback: AdLauncher? = null
    const val MSG_REFRESH_AD = 0x1000
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour; a new value takes effect when the handler next
     * rearms, since it is read at each send.
     */
    var refreshInterval: Long = 60 * 60 * 1000L

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // loadAds returns before the response arrives, so the next refresh is timed from now,
            // not from the answer.
            this@AdManager.loadAds()
            // 再次发送延迟消息，实现循环刷新
            removeMessages(MSG_REFRESH_AD)
            sendEmptyMessageDelayed(MSG_REFRESH_AD, refreshInterval)
        }
    }

    /**
     * 启动定时刷新：每隔 refreshInterval 重新拉取一次广告开关
     */
    fun scheduleRefresh() {
        // 若已在跑，先取消旧的
        handler.removeMessages(MSG_REFRESH_AD)
        // No load happens right away; the first loadAds runs one interval after this call.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_AD, refreshInterval)
        Tag.log(StringDecoder.decode("") + refreshInterval + StringDecoder.decode(""))
    }


    fun enableAd() {
        adEnabled = true
    }

    fun disableAd() {
        adEnabled = false
    }

    fun loadAds() {
        EventReporter().report08(object : AdNetwork.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val InnerAdConfigBean = if (json == null) null else GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    AdBean::class.java
                )
                // A null JSON or a null parsed bean falls back to 1, which turns ads on.
                val adOpenState=InnerAdConfigBean?.adOpenState ?:1
                Tag.log(StringDecoder.decode("")+adOpenState)
                // Any other value leaves adEnabled unchanged and posts no event.
                when (adOpenState) {
                    0 -> {
                        disableAd()
                        EventBus.getDefault().post(AdStatusEvent(false))
                    }

                    1 -> {
                        enableAd()
                        EventBus.getDefault().post(AdStatusEvent(true))
                    }
                }
            }

            // On error, adEnabled keeps its last value and no event is posted.
            override fun onError(json: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
            }
        })

    }

    /**
     * 是否有广告可展示
     */
    private fun isReady(): Boolean {
        return true
    }

    /**
     * 是否展示广告
     */
    fun shouldShowAd(): Boolean {
        // isReady always returns true here, so this equals adEnabled.
        return adEnabled && isReady()
    }


    /**
     * Shape written by saveChance; checkChance reads the same JSON back as SavedChanceRecord
     * through its chanceNum and curDate fields.
     */
    data class ChanceRecord(
        var chanceNum: Int = 0,
        var curDate: String = ""
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChanceRecord) return false

            if (chanceNum != other.chanceNum) return false
            if (curDate != other.curDate) return false

            return true
        }

        override fun hashCode(): Int {
            var result = chanceNum
            result = 31 * result + curDate.hashCode()
            return result
        }

        override fun toString(): String {
            return StringDecoder.decode("") +
                    chanceNum + StringDecoder.decode("") +
                    curDate + ")"
        }
    }

    /**
     * No user or a first-day user gives false; an old user with no record gets true and 2 stored
     * chances; a record dated today gives false with no write; a record from an earlier day gives
     * true if its count is above 0 and is rewritten with today's date.
     */
    fun checkChance(): Boolean {
        val userInfo = SessionManager.getUserInfo()
        // 默认不展示广告
        var result = false
        if (userInfo != null) {
            // 新手用户 不展示广告
            Tag.infoTag(StringDecoder.decode("") + userInfo.firstDay + " ")
            if (!userInfo.firstDay) {
                // 老用户
                val ss = runCatching { SPUtils.getInstance().getString(StringDecoder.decode("")) }.getOrNull()
                // 读取存入的机会数
                if (!TextUtils.isEmpty(ss)) {
                    val savedChanceRecord = GsonUtils.fromJson(ss, SavedChanceRecord::class.java)
                    val curDate = getCurrentDate()
                    if (savedChanceRecord.curDate == curDate) {
                        // 当天已判断过 不展示广告
                        Tag.infoTag(StringDecoder.decode(""))
                    } else {
                        // 新的一天 按剩余机会数判断
                        val surplusChanceNums = savedChanceRecord.chanceNum
                        Tag.infoTag(StringDecoder.decode("") + surplusChanceNums)
                        if (surplusChanceNums > 0) {
                            result = true
                        }
                        // 减去1还存回去
                        val needSaveChance = surplusChanceNums - 1
                        // The count never goes below 0. Example: day 1 stores 2 (true), day 2
                        // reads 2 and stores 1 (true), day 3 reads 1 and stores 0 (true), day 4
                        // reads 0 and stores 0 (false).
                        saveChance(if (needSaveChance > 0) needSaveChance else 0)
                    }
                } else {
                    // 没有 记录 可以展示广告
                    Tag.infoTag(StringDecoder.decode(""))
                    //初始化给予两次机会
                    saveChance(2)
                    result = true
                }
            }
        }
        return result
    }

    private fun getCurrentDate(): String {
        // A new formatter per call, because SimpleDateFormat is not thread-safe; checkChance
        // compares these strings for equality.
        val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
        return sdf.format(Date())
    }

    private fun onVipEntryClick(view: View) {

    }

    fun showAdView() {
        // With no top activity nothing is shown.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val decorView: ViewGroup = topActivity.window.decorView as ViewGroup
        // Any existing view with id clProgressRoot is removed before the new layout is added.
        val findViewById = decorView.findViewById<ViewGroup>(R.id.clProgressRoot);
        if (findViewById != null) {
            decorView.removeView(findViewById)
        }
        // With a null parent the root's layout_* attributes are dropped, and addView gives it the
        // decor view's default layout params.
        val inflate = LayoutInflater.from(topActivity).inflate(R.layout.layout_ad_view, null)


        inflate.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener {
            onVipEntryClick(it)
        }
        decorView.addView(inflate)
    }

    @Keep
    data class PlatformInfo(var specialChannelPromotionPlatform: String) {}

    var platformInfo: PlatformInfo? = null;

    /**
     * onFinish runs after both success and error; a success replaces platformInfo, possibly with
     * null, while an error leaves it as it was.
     */
    fun loadAdsWithCallback(onFinish: () -> Unit) {
        EventReporter().report01(object : AdNetwork.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                Tag.infoTag(StringDecoder.decode("") + json?.toString())
                val platformInfo = if (json != null) GsonUtils.fromJson(
                    json.optString(StringDecoder.decode("")),
                    PlatformInfo::class.java
                ) else null
                // 存储广告平台
                this@AdManager.platformInfo = platformInfo
                onFinish.invoke()
            }

            override fun onError(json: JSONObject?) {
                onFinish.invoke()
            }
        })
    }


    /**
     * 当前渠道是否在特殊推广渠道列表中
     */
    fun isSpecialChannel(): Boolean {
        val localChannel = HostAppConfig.getAppChannel()
        val adChannel = platformInfo?.specialChannelPromotionPlatform
        if (localChannel == null) {
            return false
        }
        if (adChannel == null) {
            return false
        }
        // The null checks come first, so these only reject empty strings.
        if (TextUtils.isEmpty(localChannel))
            return false
        if (TextUtils.isEmpty(adChannel))
            return false
        // The platform string is split on a separator and matched exactly, with no trimming; for a
        // list of two names whose second equals the local channel, indexOf is 1 and the result is
        // true.
        val indexOf =
            adChannel.split(StringDecoder.decode(""))
                .indexOfFirst { tag2 -> tag2 == localChannel }
        return indexOf >= 0
    }

    /**
     * 存储充能
     */
    private fun saveChance(needSaveChance: Int) {
        // Every save stamps today's date, so any later checkChance call on the same day returns
        // false.
        val curDate = getCurrentDate()
        val chanceRecord = ChanceRecord(needSaveChance, curDate)
        SPUtils.getInstance()
            .put(StringDecoder.decode(""), GsonUtils.toJson(chanceRecord))
    }


}
