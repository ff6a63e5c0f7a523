/*
 * Opens the detail pager at a text-lock target and taps its Set button twice. The first tap, with
 * no app list, must not bring up the support-author dialog; the second, with one app, must.
 * TextLockManager's app list and DetailTestData hold static state, so tearDown resets both for the
 * next test.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.DetailTestData
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.PreviewParams

/** The detail pager's text-lock page wants an app to lock, and a user without VIP goes through the support-author ad first. */
@RunWith(RobolectricTestRunner::class)
class LockViewTest {

    @After
    fun tearDown() {
        TextLockManager.setAppList(null)
        DetailTestData.reset()
    }

    @Test
    fun setNeedsAnAppAndSendsAUserWithoutVipToTheAdFirst() {
        // Clears any app list left by another test, since the first tap's outcome depends on there
        // being none.
        TextLockManager.setAppList(null)
        val bean = DetailTestData.wallpaper(9, DetailTestData.video("nine.mp4"))
        DetailPresenter.openDetail(
            RuntimeEnvironment.getApplication(), PreviewParams(listOf(bean), 0),
            targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
        )
        val activity = DetailTestData.startDetail()
        val lockView = DetailTestData.page(activity).findViewById<LockView>(R.id.lockView)
        assertEquals(View.VISIBLE, lockView.visibility)
        val decor = activity.window.decorView as ViewGroup
        // Looks only at the decor view's direct children, where the support-author dialog is
        // expected to be attached.
        fun asked() = (0 until decor.childCount).any { decor.getChildAt(it) is SupportAuthorDialog }

        lockView.findViewById<View>(R.id.tvSet).performClick()
        DetailTestData.idle()
        // With no app to lock, the tap stops short of the ad dialog.
        assertFalse(asked())

        TextLockManager.setAppList(arrayListOf(AppInfoBean("WeChat", "com.tencent.mm")))
        lockView.findViewById<View>(R.id.tvSet).performClick()
        DetailTestData.idle()
        assertTrue(asked())
    }
}
