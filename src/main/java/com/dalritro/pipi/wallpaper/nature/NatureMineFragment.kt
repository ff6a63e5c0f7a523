/*
 * Shows the user's own page: avatar and name, a VIP card, and rows that open settings, VIP
 * purchase, app switching and customer service. On loadData a saved user is read back from SPUtils
 * as JSON, placed in SessionManager and drawn into the header. Later LoginEvent posts either
 * persist and show the new user or clear the session and reset the header, and UserVipState posts
 * rewrite the VIP texts. The fragment is registered with EventBus from loadData until onDestroy.
 * Every view lookup goes through findViewCached, whose cache is emptied in onDestroyView so no
 * view outlives its hierarchy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppConfig
import unnamed.CaseNumberProvider
import unnamed.Config
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.LinkOpener
import unnamed.LoginEvent
import unnamed.PageView
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.UserVipState

class NatureMineFragment : BaseFragment(), PageView {

    @JvmField
    val cachedViews = mutableMapOf<Int, View>()
    var viewPagerAdapter: ViewPagerFragmentAdapter? = null


    /**
     * Resets the header to the bundled default avatar and a fixed decoded name; used after a
     * failed login.
     */
    private fun initHeader() {
        GlideLoader.fromFragment(this)
                .load(R.mipmap.ic_mine_default_head_pic)
                .into(findViewCached(R.id.imgMineHead) as CircleImageView)
        (findViewCached(R.id.tvMineName) as TextView).text = StringDecoder.decode("")
    }

    /**
     * runCatching turns any exception from SPUtils into null, and TextUtils.isEmpty treats both
     * null and an empty string as "no saved user", so nothing is parsed or assigned in either
     * case.
     */
    private fun loadUserInfo() {

        val loginUserConfigInfo = runCatching { SPUtils.getInstance().getString(StringDecoder.decode("")) }.getOrNull()
        if (!TextUtils.isEmpty(loginUserConfigInfo)) {
            val loginUser =
                GsonUtils.fromJson(loginUserConfigInfo, Config::class.java)
            Tag.infoTag(StringDecoder.decode("") + loginUser)
            // The restored user is stored in the session before the UI update, so other readers of
            // SessionManager see the same user the header shows.
            SessionManager.loginUser = loginUser
            updateUserInfo(loginUser)
        }

    }

    /**
     * A null user or missing params gives name null, which is shown as an empty string. The
     * description is used as the avatar image source. When it is null, the avatar keeps whatever
     * was loaded before.
     */
    private fun updateUserInfo(loginUser: Config?) {
        val des = loginUser?.params?.description
        val name = loginUser?.params?.name
        (findViewCached(R.id.tvMineName) as TextView).text = name ?: ""
        if (des != null) {
            GlideLoader.fromContext(requireContext()).load(des).into(findViewCached(R.id.imgMineHead) as CircleImageView)
        }
    }

    /**
     * 设置界面
     */
    private fun openSettings(v: View) {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    private fun openVip(v: View) {
        EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                )
        )
        VipActivityManage.startVipActivity(requireContext(), EventHelper().apply {
            fromPage = StringDecoder.decode("")
        })
    }

    private fun openAppSwitch(v: View) {
        startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
    }

    /**
     * Only when no login user exists does a tap record a tracking event and open LoginDialog as a
     * custom dialog.
     */
    private fun openLoginDialog(v: View) {
        if (SessionManager.hasLoginUser) {

        } else {
            EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                    )
            )
            DialogBuilder.Builder(requireContext())
                    .asCustom(LoginDialog(requireContext()))
                    .show()
        }
    }

    private fun openQqService(v: View) {
        LinkOpener.openLink(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
    }

    /**
     * Builds an intent for the wallpaper list, picking the list type by index.
     */
    private fun createWallpaperListIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        val listType = when (type) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), listType)
        return intent
    }

    override fun initView() {
        super.initView()
        SessionManager.requestUserInfo()
    }


    override fun loadData() {
        super.loadData()
        loadUserInfo()
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread because it touches views. On success the user is shown and saved
     * through SPUtils as JSON. On failure the session user, the stored entry and the header are
     * all reset and a short toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isSuccess) {
            val user = event.getUser()
            updateUserInfo(user)
            val userJsonStr = GsonUtils.toJson(user)
            Tag.infoTag(StringDecoder.decode("") + userJsonStr)
            SPUtils.getInstance().put(StringDecoder.decode(""), userJsonStr)
        } else {
            SessionManager.loginUser = null
            SPUtils.getInstance().remove(StringDecoder.decode(""))
            initHeader()

            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun initObservers() {
        super.initObservers()
        val clMineVip = findViewCached(R.id.clMineVip) as ConstraintLayout
        // The VIP card is hidden exactly when SessionManager.isLoggedInAndModeSet() is true and
        // shown in every other case.
        clMineVip.visibility = if (SessionManager.isLoggedInAndModeSet()) View.GONE else View.VISIBLE
        val tvOpenCaseNew = findViewCached(R.id.tvCaseView) as CaseNumberTextView
        // If the app mode equals the decoded value, the case view shows CaseNumberProvider's
        // title. Any other mode shows its description.
        val tag = if (AppConfig.getAppMode() == StringDecoder.decode("")) CaseNumberProvider.getTitle() else CaseNumberProvider.getDescription()
        tvOpenCaseNew.text = tag
    }

    override fun initStatus() {
        super.initStatus()
        (findViewCached(R.id.gpMineLogin) as Group).setGroupClickListener { v ->
            openLoginDialog(v)
        }
        (findViewCached(R.id.clSet) as ConstraintLayout).setOnClickListener { v ->
            openSettings(v)
        }
        (findViewCached(R.id.clMineVip) as ConstraintLayout).setOnClickListener { v ->
            openVip(v)
        }
        (findViewCached(R.id.clSwitch) as ConstraintLayout).setOnClickListener { v ->
            openAppSwitch(v)
        }
        (findViewCached(R.id.clMineQQ) as ConstraintLayout).setOnClickListener { v ->
            openQqService(v)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipState) {
        // A post with null devicesUserInfo changes nothing. A vip value of 0 shows two fixed
        // texts. Any other value, for example 1, puts the server-supplied vipDoc into tvVipInfo.
        val devicesUserInfo = event.devicesUserInfo
        if (devicesUserInfo != null) {
            if (devicesUserInfo.vip == 0) {
                (findViewCached(R.id.tvVipInfo) as TextView).text = StringDecoder.decode("")
                (findViewCached(R.id.tvVipGuide) as TextView).text = StringDecoder.decode("")
            } else {
                (findViewCached(R.id.tvVipInfo) as TextView).text = devicesUserInfo.vipDoc
                (findViewCached(R.id.tvVipGuide) as TextView).text = StringDecoder.decode("")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }

    override fun onTabChanged(index: Int) {
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * A cached view is returned directly. Otherwise the view is looked up in the current root and
     * stored only if found. Null results, such as when getView() is null or the id is absent, are
     * not cached, so a later call tries again.
     */
    fun findViewCached(viewId: Int): View? {
        val view = cachedViews[viewId]
        return view ?: getView()?.findViewById<View>(viewId)?.also { cachedViews[viewId] = it }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops references into the destroyed view hierarchy, so the next view
        // creation fills the cache with fresh views.
        clearViewCache()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the register call in loadData and stops event delivery once the
        // fragment itself is destroyed.
        EventBus.getDefault().unregister(this)
    }

}
