/*
 * Counts started activities to tell when the app goes to the background and, when it comes back,
 * either overlays a full-screen ad or posts a refresh event. onActivityStopped lowers
 * startedCount, and once it reaches zero scheduleReset sets pendingActivityCheck and arms a
 * delayed handler message that sets needsAdCheck. The next onActivityStarted calls
 * handleActivityReturn, which cancels that message and runs a chain of checks. markResetPending
 * sets resetPending, which makes the next return clear the flags instead. All state is held in
 * this singleton's fields and is read and written on the main thread.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.jpush.android.api.JPushInterface
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

object ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Goes up in onActivityStarted and down in onActivityStopped; zero or less means none of the
     * app's activities is started.
     */
    var startedCount = 0
    /**
     * While true, the delayed message leaves needsAdCheck false and the next return only clears
     * flags; clearFlags resets it.
     */
    private var resetPending = false
    /**
     * Decides in handleActivityReturn between showing the ad and posting a refresh; clearFlags
     * resets it.
     */
    var needsAdCheck = false
    /**
     * True from the moment startedCount drops to zero until the next start consumes it; the ad
     * callbacks also read it to decide whether to post DetailRefreshEvent.
     */
    var pendingActivityCheck = false
    /**
     * Background time before needsAdCheck is set, so with 5000 a return after 3 s only posts a
     * refresh, while a return after 6 s can show the ad.
     */
    var delayMillis = 5000L
    private const val MESSAGE_CHECK = 65537

    // Marks a full-screen ad as due once the app has stayed in the background for delayMillis
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // resetPending is checked again at delivery, so a markResetPending call during the
            // wait keeps needsAdCheck false.
            if (msg.what == MESSAGE_CHECK && !resetPending) {
                needsAdCheck = true
                Tag.instance.infoTag(StringDecoder.decode(""))
            }
        }
    }

    fun markResetPending() {
        resetPending = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Clears the session only when the class name matches the decoded name and
     * PrivacyPolicyManager is initialized.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (isTrackedActivity(activity)) {
            SessionManager.clearSession()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // The incoming activity starts before the outgoing one stops, so moving between the app's
        // own activities never lets the count reach zero.
        startedCount++
        Tag.instance.infoTag("${StringDecoder.decode("")}${activity.localClassName}")

        // Only the first start after the app went to the background runs the return checks.
        if (pendingActivityCheck) {
            handleActivityReturn(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        Tag.instance.infoTag("${StringDecoder.decode("")}${activity.localClassName}")

        // Using <= 0 instead of == 0 also catches a count that has gone negative.
        if (startedCount <= 0) {
            scheduleReset(activity)
        }
    }

    private fun scheduleReset(activity: Activity) {
        pendingActivityCheck = true
        Tag.instance.infoTag(StringDecoder.decode(""))
        // Drops any earlier pending message so the delay restarts from this stop.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MESSAGE_CHECK, delayMillis)
    }

    private fun isTrackedActivity(activity: Activity): Boolean {
        return activity.javaClass.name == StringDecoder.decode("") &&
                PrivacyPolicyManager.getInstance().isInitialized
    }

    private fun handleActivityReturn(activity: Activity) {
        pendingActivityCheck = false
        Tag.instance.infoTag("${StringDecoder.decode("")}${activity.localClassName}")
        // A return before delayMillis cancels the message here, so needsAdCheck stays false.
        handler.removeCallbacksAndMessages(null)

        if (resetPending) {
            clearFlags()
            return
        }

        // Activities missing from BaseActivity.activityStack return with the flags unchanged.
        if (!isActivityRegistered(activity)) return

        // The ad path goes on only for a BaseActivity whose shouldShowStatusBar() is true;
        // anything else just clears the flags.
        if (!shouldSkipAd(activity)) {
            clearFlags()
            return
        }

        if (isMainActivity(activity)) {
            Tag.instance.infoTag(StringDecoder.decode(""))
            MainActivityAdManage.currentAdEnable = false
        }

        val launchTarget = PopularRecommendActivity
        // With both PopularRecommendActivity flags set, neither an ad nor a refresh happens.
        if (launchTarget.isAutoScrollEnabled && launchTarget.isDialogShown) {
            clearFlags()
        } else {
            JPushInterface.setBadgeNumber(activity.applicationContext, 0)
            if (needsAdCheck) {
                clearFlags()
                Tag.instance.infoTag(StringDecoder.decode(""))
                showFullScreenAd(activity)
            } else {
                postMainRefresh()
            }
        }
    }

    private fun shouldSkipAd(activity: Activity): Boolean {
        return (activity is BaseActivity) && activity.shouldShowStatusBar()
    }

    private fun postMainRefresh() {
        val top = BaseActivity.top()
        if (top is MainActivity) EventBus.getDefault().post(MainRefreshEvent())
    }

    /**
     * decor and adView are captured so the later callbacks remove the same overlay; if onAdLoaded
     * never assigned them, the null-safe removeView calls do nothing.
     */
    private fun showFullScreenAd(activity: Activity) {
        var decor: ViewGroup? = null
        var adView: View? = null

        val launcher = AdLauncher.Builder(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            AdType.FULL
        ).callback(object : AdLauncherListener() {
            override fun onAdLoaded(ad: AdLauncher) {
                try {
                    decor = activity.window.decorView as ViewGroup
                    val root = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_ad_full_screen, null)
                    adView = root
                    decor?.addView(root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    val container = AdContainer().apply {
                        attach(root.findViewById(com.dalritro.pipi.wallpaper.R.id.flAdRoot))
                    }
                    ad.show(activity, container)
                } catch (e: Exception) {
                }
            }

            override fun onAdSkipped(ad: AdLauncher) {
                // pendingActivityCheck being true here means the app went to the background again
                // while the ad was up.
                if (!pendingActivityCheck) {
                    EventBus.getDefault().post(DetailRefreshEvent())
                }
                postMainRefresh()
            }

            override fun onAdFailed(ad: AdLauncher) {
                decor?.removeView(adView)
                if (!pendingActivityCheck) {
                    EventBus.getDefault().post(DetailRefreshEvent())
                }
            }

            override fun onAdClicked(ad: AdLauncher) {
                decor?.removeView(adView)
                if (!pendingActivityCheck) {
                    EventBus.getDefault().post(DetailRefreshEvent())
                }
            }

            override fun onAdClosed(ad: AdLauncher) {
                decor?.removeView(adView)
                if (!pendingActivityCheck) {
                    EventBus.getDefault().post(DetailRefreshEvent())
                }
                postMainRefresh()
            }

            override fun onAdDismissedAll(ad: AdLauncher) {
                PopupCache.dismissAll()
            }
        }).build()

        launcher.load(activity)
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity.javaClass.name == MainActivity::class.java.name
    }

    /**
     * Matches by localClassName, so any instance of the same class counts as registered.
     */
    private fun isActivityRegistered(activity: Activity): Boolean {
        BaseActivity.activityStack.forEach { node ->
            if (node.localClassName == activity.localClassName) return true
        }
        return false
    }

    /**
     * Leaves pendingActivityCheck untouched; only handleActivityReturn resets it.
     */
    private fun clearFlags() {
        resetPending = false
        needsAdCheck = false
    }
}
