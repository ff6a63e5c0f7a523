package com.dalritro.pipi.wallpaper.vip

import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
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

/** J37: the KuYin ringtone-VIP page in its dialog reports its result through the JS bridge; an unknown result counts as failed. */
@RunWith(RobolectricTestRunner::class)
class KuYinRingtoneVipTest {

    @Test
    fun ringtonePageResultReachesTheCallbackAndClosesTheDialog() {
        Utils.init(RuntimeEnvironment.getApplication())
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<String>()
        val dialog = KuYinDialog(activity, object : KuYinCallback {
            override fun fail() { results += "fail" }
            override fun success() { results += "success" }
            override fun opened() { results += "opened" }
        })
        DialogBuilder.Builder(activity).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()
        val web = dialog.findViewById<WebView>(R.id.mWebView)
        val bridge = shadowOf(web).getJavascriptInterface(StringDecoder.decode("")) as KuYinJsInject
        bridge.subscribeResult("""{"result":"unknown","deviceId":"d"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("fail"), results)
        assertFalse(dialog.isShow)
    }
}
