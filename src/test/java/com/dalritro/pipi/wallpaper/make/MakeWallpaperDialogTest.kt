package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.permission.Before2RequestPermissionDialog
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.base.utils.permission.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.MmkvStore
import unnamed.PictureHelper
import unnamed.PopupCache
import unnamed.SessionHolder
import java.util.concurrent.TimeUnit

/** The wallpaper tab's plus button offers the six kinds of wallpaper one can make; a picked file opens its maker. */
@RunWith(RobolectricTestRunner::class)
class MakeWallpaperDialogTest {

    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /** The wallpaper tab's plus button, which shows the making dialog over the page. */
    private fun pressPlus(): MakeWallpaperDialog {
        val main = MainFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, main).commitNow()
        main.requireView().findViewById<View>(R.id.imgAdd).performClick()
        ShadowLooper.idleMainLooper()
        return top() as MakeWallpaperDialog
    }

    /** The view laid last over the activity: the popup shown last. */
    private fun top() = (activity.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) }

    /** Taps the first kind in the making dialog's list, which asks for the read/write permission first. */
    private fun tapAKind(list: RecyclerView): View {
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        return top()
    }

    /** The deny count, the session and the popups outlive a test. */
    @After
    fun reset() {
        MmkvStore.remove(PermissionHelper.rwCountKey)
        SessionHolder.setSession(null)
        PopupCache.dismissAll()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun plusButtonOffersTheSixKindsOfMaking() {
        assertEquals(6, pressPlus().findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount)
    }

    /** A photo picked from all media, as the photo, magic and landing kinds pick, opens the kind's maker (the kinds' names are hidden, so the test picks as the photo kind would). */
    @Test
    fun aPhotoPickedFromAllMediaOpensItsMaker() {
        val dialog = pressPlus()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the gallery opens only 600 ms after the clock's start
        PictureHelper.selectAndCollect("", activity, MakePictureActivity::class.java, dialog.ItemClickListener())
        val photo = LocalMedia().apply { id = 3; realPath = "/sdcard/DCIM/3.png"; mimeType = "image/png" }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(photo))

        val maker = shadowOf(activity).nextStartedActivity
        assertEquals(MakePictureActivity::class.java.name, maker.component!!.className)
        assertEquals("/sdcard/DCIM/3.png", (maker.getSerializableExtra("") as MakeWallpaperParameters).path)
    }

    /** Once the read/write permission was denied, a kind asks to grant it on the settings page: Cancel closes the ask, Settings closes it and opens the app's settings page. */
    @Test
    fun aDeniedPermissionIsAskedForOnTheSettingsPageAndBothButtonsCloseTheAsk() {
        MmkvStore.putInt(PermissionHelper.rwCountKey, 1)
        val list = pressPlus().findViewById<RecyclerView>(R.id.rcvList)

        val cancelled = tapAKind(list) as RequestPermissionDialog
        cancelled.findViewById<View>(R.id.tvCancel).performClick()
        assertFalse(cancelled.isShow)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        val confirmed = tapAKind(list) as RequestPermissionDialog
        confirmed.findViewById<View>(R.id.tvSet).performClick()
        assertFalse(confirmed.isShow)
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PermissionHelper.RequestCodes.rwRequestCode, settings.requestCode)
        assertEquals(activity.packageName, settings.intent.data!!.schemeSpecificPart)
    }

    /** A logged-in user who never denied is told first why the permission is asked; the notice closes on its button. */
    @Test
    fun aLoggedInUserIsToldBeforeTheAskAndTheNoticeCloses() {
        SessionHolder.setSession("token")
        val notice = tapAKind(pressPlus().findViewById(R.id.rcvList)) as Before2RequestPermissionDialog
        notice.findViewById<View>(R.id.tvKnow).performClick()
        assertFalse(notice.isShow)
    }
}
