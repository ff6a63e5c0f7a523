/*
 * Builds the user's profile tab. It asks SessionManager for user info when the views are set up,
 * and again on resume at most once every five seconds. It then redraws the VIP text, display name
 * and avatar when a UserVipState arrives over EventBus on the main thread. initStatus wires each
 * row or icon to a handler that often logs a tracking event and then opens another screen, an
 * external link through LinkOpener, or the login prompt. The wallpaper list screens share one
 * intent builder that picks a type extra from a small position code, and state events only reach
 * the fragment between its EventBus registration in loadData and unregistration in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.iconmake.IconLibActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BellNotifier
import unnamed.Config
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.LinkOpener
import unnamed.Logger2
import unnamed.PageView
import unnamed.RefreshEvent2
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.UserVipState

class MineFragment : BaseFragment(), PageView {

    /**
     * Wall-clock time in ms of the last resume that refreshed user info. It starts at 0, so the
     * first resume always passes the five-second check.
     */
    private var lastResumeTime = 0L

    override fun getLayoutId(): Int = R.layout.layout_fragment_mine

    override fun initView() {
        super.initView()
        // Requests user info as soon as the views exist. The first ON_RESUME after this requests
        // it again, because lastResumeTime is still 0 at that point.
        SessionManager.requestUserInfo()
    }

    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<ImageView>(R.id.imgMineDesk).also {
            // The desk-pet icon shows only when the ad config exists and its customerSwitch is
            // exactly 1. A null config or any other value hides it.
            it.isVisible = AdManager.adConfig?.customerSwitch == 1
        }
        // The observer is tied to the view's lifecycle, so it stops receiving events once this
        // view is destroyed.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                //添加防抖动，防止重复刷新数据
                if (System.currentTimeMillis() - lastResumeTime < 5000) return@LifecycleEventObserver
                // Example: with resumes at 10000, 13000 and 16000 ms, the first refreshes and
                // records 10000, the second is skipped (3000 < 5000), and the third refreshes
                // (6000 ≥ 5000).
                lastResumeTime = System.currentTimeMillis()
                Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
                SessionManager.requestUserInfo()
            }
        })
    }

    override fun initStatus() {
        super.initStatus()
        val groupLogin = requireView().findViewById<Group>(R.id.gpMineLogin)

        // Tapping the login group only does something while the user has no enabled token, as
        // onLoginClick shows.
        groupLogin.setGroupClickListener {
            onLoginClick(it)
        }

        requireView().findViewById<TextView>(R.id.tvMineCollect)
            .setOnClickListener { onCollectClick(it) }
        /*下载*/
        requireView().findViewById<TextView>(R.id.tvMineDownload)
            .setOnClickListener { onDownloadClick(it) }
        /*订阅*/
        requireView().findViewById<TextView>(R.id.tvMineAttention)
            .setOnClickListener { onAttentionClick(it) }

        requireView().findViewById<ImageView>(R.id.imgMineSet)
            .setOnClickListener { onSettingsClick(it) }
        /*VIP*/
        requireView().findViewById<ImageView>(R.id.imgVip)
            .setOnClickListener { onVipClick(it) }
        /*浏览*/
        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory)
            .setOnClickListener { onHistoryClick(it) }
        requireView().findViewById<ConstraintLayout>(R.id.clSwitch)
            .setOnClickListener { onSwitchClick(it) }
        //我的制作
        requireView().findViewById<ConstraintLayout>(R.id.clMineMake)
            .setOnClickListener { onMakeClick(it) }

        //图标库
        requireView().findViewById<ConstraintLayout>(R.id.clMineIconLib)
            .setOnClickListener { onIconLibClick(it) }
        //我的Q群
        if (SessionManager.isLoggedIn()) requireView().findViewById<ConstraintLayout>(R.id.clMineQQ)
            .isVisible = true
        // This code only ever makes the QQ row visible, and only when logged in; otherwise it
        // keeps the layout's visibility. The click listener is attached in both cases.
        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ)
            .setOnClickListener { onQqClick(it) }
        //抖音
        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin)
            .setOnClickListener { onDouyinClick(it) }
        //快手
        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou)
            .setOnClickListener { onKuaishouClick(it) }

        //桌宠
        requireView().findViewById<ImageView>(R.id.imgMineDesk)
            .setOnClickListener { onDeskClick(it) }
    }

    private fun onIconLibClick(view: View) {
        IconLibActivity.start(requireContext())
    }

    private fun onSwitchClick(view: View) {
        startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
    }

    private fun onHistoryClick(view: View) {
        EventTracker.track(
            page = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                trackPos = StringDecoder.decode("")
            )
        )
        // The tracking event is logged before navigation, so it is recorded even if the history
        // screen fails to open.
        startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
    }

    private fun onMakeClick(it: View) {
        startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
    }

    /**
     * Resets the header to the bundled default head picture and a fixed name, without reading any
     * session data.
     */
    private fun initAvatar() {
        GlideLoader.with(this)
            .load(R.mipmap.ic_mine_default_head_pic)
            .into(requireView().findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = StringDecoder.decode("")
    }

    private fun onDownloadClick(it: View) {
        EventTracker.track(
            page = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                trackPos = StringDecoder.decode("")
            )
        )
        // Position code 3 is the one used for downloads; the collect handler uses 1. Both codes go
        // through the same builder.
        startActivity(buildWallPaperIntent(3))
    }

    private fun onSettingsClick(it: View) {
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    /**
     * 抖音
     */
    private fun onDouyinClick(it: View) {
        EventTracker.track(
            page = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                trackPos = StringDecoder.decode("")
            )
        )
        // LinkOpener picks the destination from the LinkType, so this handler only chooses the
        // type and needs a live activity.
        LinkOpener.openLink(requireActivity(), LinkType.DOU_YIN)
    }

    /**
     * 快手
     */
    private fun onKuaishouClick(it: View) {
        // Unlike the Douyin and QQ handlers, this one opens the link without logging a tracking
        // event first.
        LinkOpener.openLink(requireActivity(), LinkType.KUAI_SHOU)

    }

    private fun onLoginClick(it: View?) {
        // Only users without an enabled token get the tracking event and the bell prompt. For
        // logged-in users the tap does nothing.
        if (!SessionManager.isTokenEnabled) {
            EventTracker.track(
                page = StringDecoder.decode(""),
                event = EventTracker.createEvent(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    trackPos = StringDecoder.decode("")
                )
            )
            BellNotifier.show()
        }
    }

    /**
     * 关注
     */
    private fun onAttentionClick(view: View) {
        // context?.let skips navigation silently when the fragment is detached, while the handlers
        // using requireContext would throw IllegalStateException instead.
        context?.let { startActivity(Intent(it, MyAttentionSubjectAct::class.java)) }
    }

    /**
     * 收藏
     */
    private fun onCollectClick(view: View) {
        EventTracker.track(
            page = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                trackPos = StringDecoder.decode("")
            )
        )
        startActivity(buildWallPaperIntent(1))
    }

    /**
     * QQ群
     */
    private fun onQqClick(view: View) {
        EventTracker.track(
            page = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                trackPos = StringDecoder.decode("")
            )
        )
        LinkOpener.openLink(requireActivity(), LinkType.QQ_GROUP)
    }

    /**
     * VIP
     */
    private fun onVipClick(view: View) {
        EventTracker.track(
            page = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                trackPos = StringDecoder.decode("")
            )
        )
        // The VIP screen receives the source page through EventHelper and whether the session
        // already holds any VIP, so it can adapt to existing members.
        VipActivityManage.open(
            requireContext(), EventHelper().apply { fromPage = StringDecoder.decode("") },
            SessionManager.hasAnyVip()
        )
    }

    /**
     * 启动桌宠
     */
    private fun onDeskClick(view: View) {
        DeskAct.launch(requireContext())
    }


    /**
     * Maps a position code to a list type and stores it as an extra. Codes 0 to 3 each have their
     * own branch, and any other value, such as 7, falls through to else.
     */
    private fun buildWallPaperIntent(position: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        val type = when (position) {
            0 ->
                StringDecoder.decode("")

            1 ->
                StringDecoder.decode("")

            2 ->
                StringDecoder.decode("")

            3 ->
                StringDecoder.decode("")

            else ->
                StringDecoder.decode("")
        }
        // WallPaperListActivity reads this extra to know which list to show, so the key must match
        // on both sides.
        intent.putExtra(StringDecoder.decode(""), type)
        return intent
    }

    override fun onUserVisibleChanged() {
        super.onUserVisibleChanged()
        // A page-view event is logged each time the base class reports a visibility change.
        EventTracker.track(
            page = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                trackPos = StringDecoder.decode("")
            )
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent2) {
    }

    override fun loadData() {
        super.loadData()
        // Registration happens here rather than in initView, so state events can only arrive after
        // loadData has run.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy stops events from reaching the fragment after it is gone.
        // Until then, the handlers below may still run.
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UserVipState) {
        // When the event carries no user info, the VIP texts keep their previous values. A vip of
        // 0 gets the non-member texts; any other value shows the server-provided vipDoc.
        event.devicesUserInfo?.let { user ->
            if (user.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text =
                    StringDecoder.decode("")
                requireView().findViewById<TextView>(R.id.tvVipGuide).text =
                    StringDecoder.decode("")
            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = user.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text =
                    StringDecoder.decode("")
            }
        }
        // The name and avatar follow the token state on every event, even when devicesUserInfo is
        // null. Logged-in users see their masked phone and the logged-in image.
        if (SessionManager.isTokenEnabled) {
            requireView().findViewById<TextView>(R.id.tvMineName).text = SessionManager.getMaskedPhone()
            GlideLoader.with(requireContext())
                .load(R.mipmap.ic_mine_header_logined_img)
                .into(requireView().findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.imgMineHead))
        } else {
            requireView().findViewById<TextView>(R.id.tvMineName).text =
                String.format(StringDecoder.decode(""))
            GlideLoader.with(requireContext())
                .load(R.mipmap.ic_mine_header_default_img)
                .into(requireView().findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.imgMineHead))
        }
    }

    /**
     * 刷新用户信息
     */
    private fun refreshUserInfo() {
        // Does nothing when no login user is stored, leaving the header as it was.
        val user = SessionManager.loadLoginUser
        if (user != null) {
            bindUserInfo(user)
        }
    }

    /**
     * The name falls back to blank text when config, params or name is null. The avatar is only
     * replaced when params.description is non-null, and that value is passed to Glide as the image
     * source.
     */
    private fun bindUserInfo(config: Config?) {
        val name = config?.params?.name
        val icon = config?.params?.description
        requireView().findViewById<TextView>(R.id.tvMineName).text = name ?: ""
        if (icon != null) {
            GlideLoader.with(requireContext())
                .load(icon)
                .into(requireView().findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.imgMineHead))
        }
    }

    override fun onTabChanged(index: Int) {

    }
}
