/*
 * Shows a profile screen with avatar, name, age and gender rows, each an included layout whose
 * title and info TextViews are filled in by this activity. initOnCreate wires the row click
 * listeners and fills the name and avatar from SessionManager. initViews registers for EventBus
 * and binds the activity to HomePresenter, and initData asks the presenter for the profile, which
 * comes back through showUserInfo. The fields ageDescList and gender carry the loaded profile to
 * the age and gender dialogs. A successful LoginEvent refreshes the name and avatar.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AgeSelectListener
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.GenderSelectListener
import unnamed.GlideLoader
import unnamed.LoginEvent
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.StringTools
import unnamed.UserInfoView

@Deprecated("")
class UserInfoActivity : BaseActivity(), UserInfoView {

    /**
     * Null until showUserInfo stores the loaded list, and the age row will not open its dialog
     * while it is null.
     */
    private var ageDescList: ArrayList<String>? = null
    /**
     * Current gender code passed to GenderDialog. showUserInfo and the gender listener set it to 1
     * or 2, and it stays 0 until one of them runs.
     */
    private var gender = 0
    private var presenter = HomePresenter()


    /**
     * Sets the row titles, then chooses the name and avatar by SessionManager.isTokenEnabled. With
     * a token, both come from loginUser and the name row is made unclickable so the login dialog
     * cannot open. Without one, placeholder text and the bundled ic_head_w44 image are shown and
     * the row stays clickable.
     */
    private fun initUserInfoViews() {
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        // Hides the rulerId image only inside the avatar row.
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.title).text = StringDecoder.decode("")

        val sessionManager = SessionManager
        if (sessionManager.isTokenEnabled) {
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
            // loginUser and params are read with safe calls, so a missing user leaves the name
            // text null.
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text =
                sessionManager.loginUser?.params?.name

            // The avatar image source is params.description.
            GlideLoader.with(this)
                .load(sessionManager.loginUser?.params?.description)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))

        } else {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = StringDecoder.decode("")
            findViewById<View>(R.id.userInfoNameInclude).isClickable = true

            GlideLoader.with(this).load(R.mipmap.ic_head_w44)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    /**
     * Runs on the main thread so it may touch views, and it only receives events after initViews
     * registers the activity. A failed login changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {

        if (event.isSuccess) {

            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text =
                SessionManager.loginUser?.params?.name

            GlideLoader.with(this@UserInfoActivity)
                .load(SessionManager.loginUser?.params?.description)
                .into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))

            // Leaves the name row in the same state as the token branch of initUserInfoViews.
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
        }
    }


    override fun initData() {
        // The profile comes back through showUserInfo, because initViews binds this activity to
        // the presenter.
        presenter.loadUserInfo()
    }

    override fun initViews() {
        super.initViews()
        // Registration is what lets onMessageEvent receive LoginEvent.
        EventBus.getDefault().register(this)
        presenter.bindUserInfoListener(this)

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
        )
    }

    override fun initOnCreate() {
        super.initOnCreate()

        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The dialog gets the current gender code, and the listener maps the chosen text back
            // to a code and writes that text into the row.
            DialogBuilder.Builder(this@UserInfoActivity)
                .withDialog(GenderDialog(this@UserInfoActivity, gender,
                    object : GenderSelectListener {
                        override fun onGenderSelected(gender: String?) {
                            // A null choice leaves both the code and the row unchanged.
                            if (gender == null) {
                                return
                            }

                            if (gender == StringDecoder.decode("")) {
                                setGender(2)
                            } else if (gender == StringDecoder.decode("")) {
                                setGender(1)
                            }

                            findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info)
                                .text = gender

                        }
                    }))
                .show()
        }

        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener {
            // Before the profile has loaded there are no ages to offer, so it shows a toast and
            // calls initData to request the profile again. The next tap works once showUserInfo
            // has stored the list.
            if (ageDescList == null) {
                Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                initData()
                return@setOnClickListener
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DialogBuilder.Builder(this@UserInfoActivity)
                .withDialog(
                    AgeDialog(
                        this@UserInfoActivity,
                        ageDescList!!,
                        object : AgeSelectListener {
                            override fun onAgeSelected(age: String?) {
                                if (age == null) {
                                    return
                                }

                                // Only the row text changes, and no field records the chosen age.
                                findViewById<View>(R.id.userInfoAgeInclude)
                                    .findViewById<TextView>(R.id.info).text = age

                            }
                        })
                )
                .show()
        }

        // Opens login, and after a successful login the LoginEvent handler fills this row.
        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener {

            DialogBuilder.Builder(this@UserInfoActivity)
                .withDialog(LoginDialog(this@UserInfoActivity))
                .show()
        }

        initUserInfoViews()
    }

    private fun setGender(i: Int) {
        this.gender = i
    }

    override fun showUserInfo(userInfo: UserInfoBean) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text =
            userInfo.sexDesc
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text =
            userInfo.ageDesc
        ageDescList = userInfo.ageDescList
        // The code is 2 when matchesText finds the decoded text in sexDesc and 1 otherwise, so an
        // empty or unrecognised sexDesc becomes 1.
        gender = if (StringTools.matchesText(
                userInfo.sexDesc,
                StringDecoder.decode("")
            )
        ) 2 else 1
    }

    /**
     * Blanks the gender and age texts but keeps ageDescList and gender, so the dialogs still open
     * with the old values.
     */
    fun clearUserInfo(index: Int) {

        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text =
            StringDecoder.decode("")
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_user_info_activity
    }

    override fun clearViewCache() {
        // Views are looked up directly, so there is no cache to clear.
    }
}
