/*
 * Checks that a set of fragments and one activity open and become visible. show attaches a
 * fragment to a host activity's content with commitNow and runs the main looper so posted work
 * finishes. It then asserts that the fragment is resumed and its view shown; each call gets a new
 * host unless one is passed in. The test also follows the effects page's add button into
 * MakeSelectorActivity and shows the permission dialog through XPopup.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.NatureLandingItemFragment
import com.dalritro.pipi.wallpaper.landing.NatureLandingWallpaperFragment
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog
import com.dalritro.pipi.wallpaper.make.dialog.PermissionDialogType
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryMagicFragment
import com.dalritro.pipi.wallpaper.nature.NatureGravityWallpaperFragment
import com.dalritro.pipi.wallpaper.nature.NatureMagicFragment
import com.dalritro.pipi.wallpaper.nature.NatureMagicItemFragment
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The effects page, the Nature magic, gravity and landing pages, the making selector, its permission dialog and the magic making history open and show. */
@RunWith(RobolectricTestRunner::class)
class LivePagesTest {
    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Returns the fragment with its type kept, so callers can go on to query its views or child
     * fragments.
     */
    private fun <T : Fragment> show(fragment: T, host: AppCompatActivity = host()): T {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        // The fragment's class name is the failure message, naming whichever page did not come up.
        assertTrue(fragment.javaClass.simpleName, fragment.isResumed && fragment.requireView().isShown)
        return fragment
    }

    @Test
    fun eachPageOpens() {
        val effects = show(EffectsFragment())
        effects.requireView().findViewById<View>(R.id.imgAdd).performClick()
        // The selector is built from the intent the add button started, so it opens as the effects
        // page asked.
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java,
            shadowOf(effects.requireActivity()).nextStartedActivity).setup().get()
        assertTrue(selector.findViewById<View>(R.id.makeVideo).isShown)

        show(MagicFragment())
        val natureMagic = show(NatureMagicFragment())
        // single() fails unless the magic page holds exactly one child fragment, and that one must
        // be a shown NatureMagicItemFragment.
        assertTrue(natureMagic.childFragmentManager.fragments.single().let { it is NatureMagicItemFragment && it.requireView().isShown })
        show(NatureGravityWallpaperFragment())
        show(NatureLandingWallpaperFragment())
        // The landing item needs a category, and only its code is set.
        show(NatureLandingItemFragment(CategoryBean().apply { code = "a" }))
        show(MakeHistoryMagicFragment())

        val activity = host()
        // The dialog's reject type is expected to show the confirm button.
        val dialog = MakePermissionDialog(activity, PermissionDialogType.reject, null)
        XPopup.Builder(activity).asCustom(dialog).show()
        assertTrue(dialog.findViewById<View>(R.id.makePermissionSure).isShown)
    }
}
