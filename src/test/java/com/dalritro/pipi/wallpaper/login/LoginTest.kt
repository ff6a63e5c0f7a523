/*
 * Tests login from a logged-out state set up in startLoggedOut: preferences, the stored session
 * and the logged-in user are cleared, and a plain activity hosts the fragments and dialogs. find
 * searches that activity's decor view, where the dialogs built with DialogBuilder appear, so views
 * appearing and vanishing stand for dialogs opening and closing. The view-model tests drive
 * PhoneLoginVM directly and read the results through the same window or through SessionHolder and
 * AccountManager.
 */
package com.dalritro.pipi.wallpaper.login

import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.login.elment.LoginPrivacyAgreementDialog
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AccountManager
import unnamed.DialogBuilder
import unnamed.SessionHolder
import unnamed.SessionManager

/** Logging in — the WeChat dialog, the one-click login that falls back to SMS, and the rules of the SMS login. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var activity: FragmentActivity

    @Before
    fun startLoggedOut() {
        // Utils must be initialized before SPUtils can open its preferences.
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        SessionHolder.setSession(null)
        SessionManager.loginUser = null
        // Each test gets a new host activity, so no dialog from an earlier test is still in the
        // window.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    }

    private fun find(id: Int): View? = activity.window.decorView.findViewById(id)

    @Test
    fun loginDialogAsksForTheAgreementBeforeWeChat() {
        val mine = NatureMineFragment()
        // commitNow attaches the fragment at once, so its view exists for the click below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        mine.requireView().findViewById<View>(R.id.tvMineName).performClick()
        // The agreement is not yet checked, so the login tap shows the agreement prompt instead of
        // logging in.
        find(R.id.vLogin)!!.performClick()
        assertNotNull(find(R.id.tvAgree))
        find(R.id.tvAgree)!!.performClick()
        // Agreeing closes the prompt and the login dialog together.
        assertNull(find(R.id.tvAgree))
        assertNull(find(R.id.vLogin))

        val agreed = LoginDialog(activity)
        DialogBuilder.Builder(activity).asCustom(agreed).show()
        // Toggling the switch row checks the agreement box, so the next login tap needs no prompt
        // and the dialog removes itself from its parent.
        find(R.id.rlSwitch)!!.performClick()
        assertTrue(find(R.id.cbAgree)!!.let { it as CheckBox }.isChecked)
        find(R.id.vLogin)!!.performClick()
        assertNull(find(R.id.tvAgree))
        assertNull(agreed.parent)
    }

    @Test
    fun mineLoginOpensTheSmsLoginWhenOneClickLoginIsUnavailable() {
        val mine = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        mine.requireView().findViewById<View>(R.id.tvMineName).performClick()
        // Here the one-click login is not available, so tapping the name opens the SMS login page.
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun theSmsLoginPageAndItsAgreementDialogOpen() {
        val page = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        // as the page's view model shows it on a login before the agreement is checked
        DialogBuilder.Builder(page).setDialog(LoginPrivacyAgreementDialog(page, PhoneLoginVM().privacyListLiveData.toMutableList()) {}).show()
        // tvContent belongs to the agreement dialog, so its absence after the close tap shows the
        // dialog went away.
        assertNotNull(page.window.decorView.findViewById(R.id.tvContent))
        page.window.decorView.findViewById<View>(R.id.ivClose).performClick()
        assertNull(page.window.decorView.findViewById(R.id.tvContent))
    }

    @Test
    fun smsCodeIsOnlySentToAValidPhoneNumber() {
        val vm = PhoneLoginVM()
        // An empty string, a ten-digit number and an eleven-digit number starting with 2 are each
        // refused, so no progress view appears; 13812345678, eleven digits starting with 1, is
        // sent and shows it.
        for (phone in listOf("", "1381234567", "23812345678")) {
            vm.requestVerifyCode(phone)
            assertNull(find(R.id.clProgressRoot))
        }
        vm.requestVerifyCode("13812345678")
        assertNotNull(find(R.id.clProgressRoot))
    }

    @Test
    fun aLoginTokenOpensTheSessionAndABlankOneIsRefused() {
        val vm = PhoneLoginVM()
        // A blank token leaves the session empty and the account off; a non-blank one is stored
        // exactly as given and turns the account on.
        vm.loginWithToken(" ")
        assertNull(SessionHolder.getSession())
        assertFalse(AccountManager.isEnabled())
        vm.loginWithToken("token")
        assertEquals("token", SessionHolder.getSession())
        assertTrue(AccountManager.isEnabled())
    }
}
