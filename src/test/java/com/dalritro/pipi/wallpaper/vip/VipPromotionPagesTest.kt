/*
 * Starts three VIP and ring-tone pages from a bare host activity and shows five promotion popups,
 * checking that each ends up live and shown. It then checks that opening them granted no VIP. Two
 * more tests build the ring-tone web page directly and probe its WebView: how its client answers a
 * certificate error, and its mixed-content setting. Every test initialises the blankj Utils and
 * MMKV before any page is built.
 */
package com.dalritro.pipi.wallpaper.vip

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.act.dialog.GainNewBoyVipDialog
import com.dalritro.pipi.wallpaper.act.dialog.NewPeopleVipDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.main.give.dialog.OnTrialVipDialog
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog
import com.dalritro.pipi.wallpaper.nature.FingerTipVipActivity
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.zumaringtone.ZuMaRingtoneWebActivity
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.DialogBuilder
import unnamed.SessionManager

/** The Nature VIP pages, the ring-tone web page and the promotion dialogs open from the calls their code makes. */
@RunWith(RobolectricTestRunner::class)
class VipPromotionPagesTest {

    @Test
    fun eachPageAndDialogOpens() {
        // The blankj helpers, SPUtils among them, need the application set through Utils.init
        // before use, so this runs before the clear below.
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        // MMKV must be initialised before any MMKV instance is opened, so it is set up before any
        // page or popup is built.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val starts = listOf<(Activity) -> Unit>(
            { NatureGrantVipAct.start(it) },
            { FingerTipVipActivity.start(it) },
            { ZuMaRingtoneWebActivity.start(it) },
        )
        for (start in starts) {
            start(host)
            // Pops the oldest recorded intent. With one start per pass, that is the one just made;
            // if a start launched nothing it is null and the !! below fails.
            val intent = shadowOf(host).nextStartedActivity
            // Robolectric only records the launch, so the class named in the intent is built here
            // with that intent, and its onCreate sees the extras a real launch would carry.
            val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            assertFalse(intent.component!!.className, page.isFinishing)
            // isShown holds only when the decor view and all its parents are visible and attached
            // to a window.
            assertTrue(intent.component!!.className, page.window.decorView.isShown)
        }

        val dialogs = listOf<BasePopupView>(
            NewPeopleVipDialog(host, NewPeopleVipBean()),
            GainNewBoyVipDialog(host),
            OnTrialVipDialog(host) {},
            MoveIntegralDialog(host),
            Detain4GetFreeChanceDialog(host, EventHelper(), null),
        )
        for (dialog in dialogs) {
            DialogBuilder.Builder(host).asCustom(dialog).show()
            // The popup's show finishes through work posted to the main looper; idling runs that
            // work, so isShow is read after the show completes.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(dialog.javaClass.simpleName, dialog.isShow)
            dialog.dismiss()
        }
        assertFalse(SessionManager.hasAnyVip())
    }

    @Test
    fun theRingtonePageLoadsNothingOverABadCertificateWhicheverButtonIsTapped() {
        Utils.init(RuntimeEnvironment.getApplication())
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(ZuMaRingtoneWebActivity::class.java).setup().get()
        val webView = page.findViewById<WebView>(R.id.seahorseWebview)
        val answers = mutableListOf<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        // Calls the client the page installed on its WebView directly, with a null SslError, so
        // the client has to answer without reading the error.
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, null)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one cancel and no proceed: even the positive button leaves the bad certificate
        // refused.
        assertEquals(listOf("cancel"), answers)
    }

    @Test
    fun theRingtonePageLoadsNoPlainHttpContentIntoItsPage() {
        Utils.init(RuntimeEnvironment.getApplication())
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val page = Robolectric.buildActivity(ZuMaRingtoneWebActivity::class.java).setup().get()
        val settings = page.findViewById<WebView>(R.id.seahorseWebview).settings
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView refuse http resources inside an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.mixedContentMode)
    }
}
