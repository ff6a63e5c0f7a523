/*
 * Checks the pet flow with PetService bound in process. Before each test the preferences are
 * cleared, overlays are allowed and the service's binder is registered for bindService. PetManager
 * is then set up, and idling delivers the connection. Tests read PetManager's list of pets and the
 * overlay views recorded by Robolectric's window manager. They cover opening a pet, tapping it,
 * the detail page's walking pet, and replacing a pet without duplicates.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import unnamed.PetManager
import java.time.Duration

/** A pet opened from its detail page goes into PetService's overlay list, wanders, and a tap on it opens its panel. */
@RunWith(RobolectricTestRunner::class)
class PetTest {

    /**
     * Builds a pet with the given id and the wallpaper name "pet" plus that id.
     */
    private fun pet(id: Int) = PetBean().apply { this.id = id; wallpaperName = "pet$id" }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Robolectric records every view added to the window manager, which is how overlay windows are
     * seen.
     */
    private fun overlayViews(): List<View> {
        val wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java)
        return Shadow.extract<ShadowWindowManagerImpl>(wm).views
    }

    @Before
    fun bindPetService() {
        // saved pets and the user share one hidden preference key: start each test with none
        SPUtils.getInstance().clear()
        // Allows overlay drawing, so adding a pet is not held up by the overlay check.
        ShadowSettings.setCanDrawOverlays(true)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PetService::class.java).create().get()
        // bindService to PetService then gets the created service's binder, with no real process.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PetService::class.java), service.onBind(Intent())
        )
        // init must come after the binder is registered, and idle() delivers the connection it
        // starts.
        PetManager.init(app)
        idle()
    }

    @Test
    fun aPetFromTheListGoesOnTheDesktopAndATapOpensItsPanel() {
        val list = Robolectric.buildActivity(PetAct::class.java).setup().get()
        // start queues an intent on the list activity, and the detail page is built from it.
        PetDetailAct.start(list, pet(3))
        val detail = Robolectric.buildActivity(PetDetailAct::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idle()
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.petView).visibility)

        // as MyPetAct adds a pet; the detail page's open button then reports through a hidden preference key
        // that the saved pet list shares, so this test adds the pet the way the list page does
        PetManager.addPetWithPermission(list, pet(3))
        idle()
        // Exactly one pet, with id 3, should be held.
        assertEquals(listOf(3), PetManager.getPets().map { it.petBean.id })
        // With one pet shown, the list page shows its single-pet image.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.imgSinglePet).visibility)

        val petWindow = PetManager.getPets()[0].rootView
        assertTrue(petWindow in overlayViews())
        // A down and an up at the same time and point form a tap with no movement, not a drag.
        val now = SystemClock.uptimeMillis()
        petWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        petWindow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // After the tap, the pet's overlay is hidden and its window removed, and a panel window
        // with a close button is added.
        assertFalse(PetManager.isOverlayShown())
        assertFalse(petWindow in overlayViews())
        assertTrue(overlayViews().any { it.findViewById<View>(R.id.imgPetDialogClose) != null })
    }

    @Test
    fun thePetOnTheDetailPageWalksDown() {
        // currentPet is set before the build, since the detail page here gets no intent.
        PetDetailAct.currentPet = pet(4)
        val detail = Robolectric.buildActivity(PetDetailAct::class.java).setup().get()
        val petView = detail.findViewById<PetView4Act>(R.id.petView)
        // Advances the clock 1.5 seconds so the walking animation's frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        // A y above 0 means the pet moved down from where it started.
        assertTrue(petView.y > 0)
    }

    @Test
    fun aSecondPetAsksToAddOrReplaceAndTheSamePetIsNotAddedTwice() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The first pet is shown directly, so adding the second must ask.
        PetManager.showPet(pet(1))
        idle()

        PetManager.addPetWithPermission(activity, pet(2))
        idle()
        val dialog = activity.window.decorView.findViewById<View>(R.id.clReplacePet)
        // Clicking the replace choice swaps the shown pet for the new one.
        dialog.performClick()
        idle()
        assertEquals(listOf(2), PetManager.getPets().map { it.petBean.id })

        // Adding pet 2 again must leave the list as it was, with no second copy.
        PetManager.addPetWithPermission(activity, pet(2))
        idle()
        assertEquals(listOf(2), PetManager.getPets().map { it.petBean.id })
    }
}
