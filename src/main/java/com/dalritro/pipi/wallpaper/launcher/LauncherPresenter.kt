/*
 * Runs the launch screen as a chain of steps on the main thread. start posts INIT, and each step
 * posts the next step's message through the handler once its work or network callback ends. After
 * INIT, the AccountManager callback and runAfterPrivacy, the requests run in this order: AB code,
 * main tab, ad switch, app config, platform info and user info, and then EXECUTE_AD_AND_GO. Most
 * request callbacks move on from both the success and the error path. Results go to shared
 * singletons such as SessionManager and AdManager. Finally routeToMainScreen picks the page from
 * the launch intent and finishes the launcher.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import org.json.JSONObject

import unnamed.AbTestManager
import unnamed.AccountManager
import unnamed.AdCompletionListener
import unnamed.AdNetwork
import unnamed.BellNotifier
import unnamed.AnalyticsInitializer
import unnamed.AnalyticsUtil
import unnamed.AppManager
import unnamed.ValueListener
import unnamed.DeepLinkParser
import unnamed.EventReporter
import unnamed.HomeLauncher
import unnamed.ImageSourceFactory
import unnamed.InterstitialAdManager
import unnamed.LaunchRecorder
import unnamed.LogListener
import unnamed.LogListenerRegistry
import unnamed.Logger2
import unnamed.NatureTabsProvider
import unnamed.NotificationIntentChecker
import unnamed.PageIntentFactory
import unnamed.ProcessInitializer
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.TimingScheduler
import unnamed.UmengInitializer
import unnamed.VipLaunchTracker
import unnamed.WidgetIntentHelper

/**
 * Holds the launcher activity and the navigationStarted flag. The companion functions forward to
 * private members so the message handler and anonymous callbacks can reach them.
 */
class LauncherPresenter(mActivity: MyLauncherActivity) {

    private var activity = mActivity
    /**
     * Built once from the activity given to the constructor. setActivity later swaps activity but
     * leaves this helper bound to the first one.
     */
    private var adHelper =  LaunchAdHelper(activity)

    // Guards against leaving the launcher more than once
    private var navigationStarted = false


    // Launch steps run one after another; each step posts the message of the next one
    private val handler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so every step runs on the UI thread, one at a time, even when a
        // network callback triggered it. Codes that match no LaunchMessage are ignored.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                LaunchMessage.INIT.code -> {
                    onInit(this@LauncherPresenter)
                }

                LaunchMessage.REQUEST_AB_CODE.code -> {
                    onRequestAbCode(this@LauncherPresenter)
                }

                LaunchMessage.REQUEST_MAIN_TAB.code -> {
                    onRequestMainTab(this@LauncherPresenter)
                }

                LaunchMessage.REQUEST_AD_SWITCH.code -> {
                    onRequestAdSwitch(this@LauncherPresenter)
                }

                LaunchMessage.REQUEST_APP_CONFIG.code -> {
                    requestAppConfig()
                }

                LaunchMessage.REQUEST_PLATFORM_INFO.code -> {
                    requestPlatformInfo()
                }

                LaunchMessage.REQUEST_USER_INFO.code -> {
                    onRequestUserInfo(this@LauncherPresenter)
                }

                LaunchMessage.EXECUTE_AD_AND_GO.code -> {
                    // PayManager setup runs just before the final step, so it is done before
                    // routing or ads begin.
                    PayManager.initInfo4SupportAuthorDialogButtonByVipProductList()
                    onExecuteAdAndGo(this@LauncherPresenter)
                }
            }
        }
    }

    /**
     * Posts an empty message that carries only the step code. Each step therefore reads what it
     * needs from shared state.
     */
    private fun sendMessage(message: LaunchMessage) {
        handler.sendEmptyMessage(message.code)
    }

    /**
     * On success, stores the parsed MainTabBean in SessionManager.tabBean. A null response stores
     * null over any earlier value. Both paths post REQUEST_AD_SWITCH.
     */
    private fun requestMainTab() {

        EventReporter().report07(object : AdNetwork.JsonCallback {
            override fun onError(any: JSONObject?) {
                Tag.info(StringDecoder.decode(""))

                sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_AD_SWITCH)
            }

            override fun onSuccess(any: JSONObject?) {

                val adBean =
                    if (any == null) null else GsonUtils.fromJson(any.optString(StringDecoder.decode("")),
                        MainTabBean::class.java)

                Tag.info(StringDecoder.decode(""))
                SessionManager.tabBean = adBean

                sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_AD_SWITCH)
            }
        })


    }

    /**
     * The value is cast to Number. A non-numeric value would throw ClassCastException inside the
     * callback, and the chain would then not reach REQUEST_MAIN_TAB.
     */
    private fun requestAbCode() {
        AbTestManager.requestAbCode(object : ValueListener<Any> {
            override fun call(any: Any) {
                val code = (any as Number).toInt()
                sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_MAIN_TAB)
            }
        })
    }

    /**
     * Puts the EventHelper in the static BaseVipActivity.helper before starting GrantVipAct. Any
     * exception is printed and swallowed; if startActivity throws, the launcher is not finished.
     */
    private fun openGrantVip(activity: MyLauncherActivity) {
        try {
           EventHelper().apply {
               fromPage = StringDecoder.decode("")
               BaseVipActivity.helper = this
           }
            val intent = Intent(activity, GrantVipAct::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            activity.startActivity(intent)
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records the launch through LaunchRecorder every time, but shows the widget pop only when
     * isNormalLaunch holds.
     */
    private fun showWidgetPopIfNormalLaunch() {
        LaunchRecorder.record()
        if (isNormalLaunch()) {
            WidgetPopHelper.showPop(activity)
        }
    }


    /**
     * Every retCode, success or failure, leads on to EXECUTE_AD_AND_GO; the code is only logged.
     */
    private fun requestUserInfo() {

        SessionManager.requestUserInfo(object : SessionManager.ResultCallback {
            override fun onResult(retCode: Int) {

                Tag.info(StringDecoder.decode("") + retCode)

                sendMessageTo(this@LauncherPresenter, LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    /**
     * Shares navigationStarted with routeToMainScreen, so once either one has run, the other
     * returns at once and the launcher is left only once.
     */
    private fun openGrantVipForLaunch() {
        if (navigationStarted) return
        navigationStarted = true
        GrantVipForLaunchAct.start(activity, EventHelper().apply {
            fromPage = PageTag.LAUNCH.des
        })
        VipLaunchTracker.recordShow()
        activity.finish()
    }


    /**
     * The request only registers a callback, so scheduleRefresh below runs before the ad switch
     * response arrives.
     */
    private fun requestAdSwitch() {

        EventReporter().report08(object : AdNetwork.JsonCallback {
            override fun onError(any: JSONObject?) {
                Tag.log(StringDecoder.decode(""))
               sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_APP_CONFIG)
            }

            override fun onSuccess(any: JSONObject?) {

                val adBean =
                    if (any == null) null else GsonUtils.fromJson(any.optString(StringDecoder.decode("")),
                        AdBean::class.java)

                Tag.log(StringDecoder.decode("") + adBean?.adOpenState)

                // A missing config counts as ads switched on
                when (adBean?.adOpenState ?: 1) {
                    // adOpenState 0 disables ads, and 1 or a missing bean enables them. Any other
                    // number, such as 2, matches no branch and leaves AdManager unchanged, but the
                    // chain still continues.
                    0 -> {
                        AdManager.disableAd()
                    }

                    1 -> {
                        AdManager.enableAd()
                    }
                }
                sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_APP_CONFIG)
            }
        })

        AdManager.scheduleRefresh()
    }


    /**
     * True when the intent comes from none of the day-recommend push, custom push or widget paths,
     * or whenever it is a notification intent. For example, a widget launch gives false, unless
     * the same intent also passes the notification check.
     */
    private fun isNormalLaunch():Boolean{
        return  (!DayRecommendActivity.launcher.isPushIntent(activity.intent)
                && !PushNotificationCustomManager.isFromPush(activity.intent)
                && !WidgetIntentHelper.isWidgetLaunch( activity.intent))
                || NotificationIntentChecker.isNotificationIntent(activity.intent)
    }

    // Opens the page the launch intent asks for, or the main screen
    private fun routeToMainScreen() {
        // The flag is set before any navigation, so a second call does nothing, whether it comes
        // from the ad callback or after openGrantVipForLaunch.
        if (navigationStarted) return
        navigationStarted = true

        // The checks run in this order and the first match wins. An intent that is both a push and
        // a widget launch is handled as a push.
        if (DayRecommendActivity.launcher.isPushIntent(activity.intent)) {
            DayRecommendActivity.launcher.start(activity, isPush = true)
        }
        else if (PushNotificationCustomManager.isFromPush(activity.intent)) {
            PushNotificationCustomManager.handleNotificationIntent(activity, activity.intent)
        }
        else if (WidgetIntentHelper.isWidgetLaunch(activity.intent)) {
            WidgetIntentHelper.launchFromWidget(activity, activity.intent)
        }
        else if (NotificationIntentChecker.isNotificationIntent(activity.intent)) {
            // A missing page id defaults to 0, and that 0 is passed to PageIntentFactory as it is.
            val pageId = activity.intent.getIntExtra(StringDecoder.decode(""), 0)
            activity.startActivity(PageIntentFactory.intentFor(activity, pageId))
        }
        else{
            // If the privacy check has not been accepted, WelcomeActivity opens instead. The
            // method finishes the launcher and returns early, skipping the finish call at the end.
            if (!AnalyticsUtil.isPrivacyAccepted()) {
                WelcomeActivity.launch(activity)
                activity.finish()
                return
            }
            // The flag read from the launch intent is passed on to MainActivity and defaults to
            // false when absent.
            val shouldShowVip = activity.intent.getBooleanExtra(StringDecoder.decode(""), false)
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), shouldShowVip)
            activity.startActivity(intent)
        }

        // Finish the launcher
        activity.finish()
    }

    /**
     * Posts REQUEST_USER_INFO only when AdManager invokes the callback; if it never does, the
     * chain stops here.
     */
    fun requestPlatformInfo() {

        AdManager.loadAdsWithCallback {
            sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_USER_INFO)
        }
    }

    /**
     * Starts ad preloading before the config request, so the two overlap. On success, the parsed
     * InnerAdConfigBean, which may be null, goes to AdManager; the error path leaves the config
     * untouched. Both paths post REQUEST_PLATFORM_INFO.
     */
    fun requestAppConfig() {
        adHelper.preloadAds()
        EventReporter().report09(object : AdNetwork.JsonCallback {
            override fun onError(any: JSONObject?) {
                Tag.info(StringDecoder.decode("") + any)
                sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_PLATFORM_INFO)

            }

            override fun onSuccess(any: JSONObject?) {
                Tag.info(StringDecoder.decode("") + any)

                val adBean =
                    if (any == null) null else GsonUtils.fromJson(any.optString(StringDecoder.decode("")),
                        InnerAdConfigBean::class.java)

                AdManager.setAdConfig(adBean)

                sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    /**
     * The INIT step does synchronous SDK and widget setup, parses the launch intent and registers
     * callbacks. It does not post the next step itself; the chain resumes only when AccountManager
     * calls the registered listener.
     */
    private fun initializeApp() {
        // MainActivityAdManage ads are switched off at the start of every launch.
        MainActivityAdManage.setAdEnabled(false)
        Widget4DynamicWallpaperManager.initWidgets(activity)
        ImageSourceFactory.warmUp()
        AnalyticsInitializer.init(activity.application)
        UmengInitializer.init()

        ProcessInitializer.initialize(activity.applicationContext)
        HomeLauncher.initialize()
        TimingScheduler.fetchAll()


        DeepLinkParser.parse(activity.intent)

        // A missing extra becomes an empty string before it is handed to NatureTabsProvider.
        val fragmentName = activity.intent.getStringExtra(StringDecoder.decode("")) ?: ""
        NatureTabsProvider.setPendingFragmentName(fragmentName)

        // Each time this listener is called, it goes through runAfterPrivacy and can post
        // REQUEST_AB_CODE. Its value must be a Number, or the cast throws.
        AccountManager.registerCallback(object : ValueListener<Any> {
            override fun call(any: Any) {

                val code = (any as Number).toInt()
                runAfterPrivacy {

                    PayManager.getVipProduct4SinglePay()
                    sendMessageTo(this@LauncherPresenter, LaunchMessage.REQUEST_AB_CODE)
                }


            }
        })

        LogListenerRegistry.register(object : LogListener {
            override fun onLog(level: Int, msg: String?) {
                Tag.info(StringDecoder.decode("") + level + StringDecoder.decode("") + msg)
            }
        })


        NewAppWidgetManager.initial(activity.applicationContext)

        BellNotifier.notify()

        // preLogin is attempted only inside the init callback and only when isInitSuccess reports
        // true. Both results are only logged and do not affect the launch chain.
        JVerificationInterface.init(
            activity.applicationContext,
            5000
        ) { code, msg ->
            Logger2.log(StringDecoder.decode(""), "$msg${StringDecoder.decode("")}$code${StringDecoder.decode("")}${JVerificationInterface.isInitSuccess()}")

            if (JVerificationInterface.isInitSuccess()) {
                Logger2.log(StringDecoder.decode(""), "$msg${StringDecoder.decode("")}$code]")
                JVerificationInterface.preLogin(
                    activity.application,
                    10000
                ) { code, msg, obj ->
                    //预取号结果返回。
                    Logger2.log(
                        StringDecoder.decode(""),
                        "${StringDecoder.decode("")}$msg${StringDecoder.decode("")}$code]"
                    )
                }
            }
        }


    }



    /**
     * The interstitial loads first in every case. When SessionManager.hasVipTypeOne is true, the
     * launch ads are skipped and routing happens at once. Otherwise routing happens when
     * adHelper's show callback runs.
     */
    private fun executeAdAndGo() {
        InterstitialAdManager.loadAd(activity)

        if (SessionManager.hasVipTypeOne()) {
            routeToMainScreen()
            return
        }
        adHelper.showAds(){
            onRouteToMain(this@LauncherPresenter)
        }

    }

    /**
     * Replaces the activity that later steps use. adHelper keeps its own reference.
     */
    fun setActivity(launcherActivity: MyLauncherActivity) {
        activity = launcherActivity
    }


    /**
     * Only posts INIT; every later step follows from handler messages and callbacks.
     */
    fun start() {
        sendMessage(LaunchMessage.INIT)
    }

    /**
     * Calls AppManager.startFeature and runs action when the listener reports a cancel or a false
     * result. A true result drops action, so the launch chain waiting on it does not continue from
     * here.
     */
    fun runAfterPrivacy(action: ()->Unit) {
        AppManager.startFeature(activity,
            object : AdCompletionListener {
                override fun onCanceled() {
                    action()
                }

                override fun onResult(result: Boolean) {
                    if(!result) action()
                }
            })
    }

    fun getActivity() = activity

    /**
     * Clears every queued step. Callbacks already in flight can still post new messages
     * afterwards.
     */
    fun clearMessages() {
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Static forwarders let the handler and anonymous callbacks reach private members through an
     * explicit presenter.
     */
    companion object {
        private val logTag = StringDecoder.decode("")
        private fun onInit(presenter: LauncherPresenter) {
            presenter.initializeApp()
        }

        fun onExecuteAdAndGo(presenter: LauncherPresenter) {
            presenter.executeAdAndGo()
        }

        fun onRequestMainTab(presenter: LauncherPresenter) {
            presenter.requestMainTab()
        }

        fun onRequestAbCode(presenter: LauncherPresenter) {
            presenter.requestAbCode()
        }

        fun onRouteToMain(presenter: LauncherPresenter) {
            presenter.routeToMainScreen()
        }

        fun onRequestAdSwitch(presenter: LauncherPresenter) {
            presenter.requestAdSwitch()
        }

        fun onRequestUserInfo(presenter: LauncherPresenter) {
            presenter.requestUserInfo()
        }

        /**
         * Every callback uses this to post the next step on the presenter's handler.
         */
        fun sendMessageTo(presenter: LauncherPresenter, message: LaunchMessage) {
            presenter.sendMessage(message)
        }
    }

}
