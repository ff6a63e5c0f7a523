/*
 * Robolectric tests around KuYin ringtone VIP. The first test shows a KuYinDialog and fetches its
 * JS bridge from the WebView's shadow, then posts a result whose value is unknown. It expects
 * exactly one fail callback and a closed dialog. The second test attaches IconHomeFragment to a
 * plain activity. It checks that the video-ringtone button is visible and that clicking it starts
 * WebViewActivity.
 */
package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.iconhome.page.IconHomeFragment
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.tencent.mmkv.MMKV
import unnamed.DialogBuilder
import unnamed.KuYinCallback
import unnamed.StringDecoder

/**
 * The KuYin ringtone-VIP page in its dialog reports its result through the JS bridge; an unknown result counts
 * as failed. The home tab's video-ringtone button takes a user without VIP to the short-video ringtone VIP page.
 */
@RunWith(RobolectricTestRunner::class)
class KuYinRingtoneVipTest {

    @Test
    fun ringtonePageResultReachesTheCallbackAndClosesTheDialog() {
        // Both libraries must be ready before the dialog or the fragment touches them.
        Utils.init(RuntimeEnvironment.getApplication())
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Records the callbacks in call order, so a stray opened or success would change the list.
        val results = mutableListOf<String>()
        val dialog = KuYinDialog(activity, object : KuYinCallback {
            override fun fail() { results += "fail" }
            override fun success() { results += "success" }
            override fun opened() { results += "opened" }
        })
        // Shown through DialogBuilder, which inflates and attaches the dialog.
        DialogBuilder.Builder(activity).asCustom(dialog).show()
        // Idling lets the dialog finish showing so its WebView exists.
        shadowOf(Looper.getMainLooper()).idle()
        val web = dialog.findViewById<WebView>(R.id.mWebView)
        // The bridge is the object registered on the WebView under the decoded interface name; the
        // cast fails if another type was registered.
        val bridge = shadowOf(web).getJavascriptInterface(StringDecoder.decode("")) as KuYinJsInject
        bridge.subscribeResult("""{"result":"unknown","deviceId":"d"}""")
        shadowOf(Looper.getMainLooper()).idle()
        // Only fail fired, and only once.
        assertEquals(listOf("fail"), results)
        assertFalse(dialog.isShow)
    }

    @Test
    fun videoRingtoneButtonOpensTheRingtoneVipPageForAUserWithoutVip() {
        Utils.init(RuntimeEnvironment.getApplication())
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = IconHomeFragment()
        // commitNow attaches the fragment synchronously, so its view exists once the looper has
        // idled.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val button = home.requireView().findViewById<View>(R.id.csl_feature_btn_video_ringtone)
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        // Without VIP, the click starts the web page rather than any other screen.
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
