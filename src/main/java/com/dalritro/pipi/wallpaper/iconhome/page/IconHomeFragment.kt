/*
 * Builds a home screen with a row of entry buttons and a tab strip bound to a pager of icon lists.
 * initView wires the click handlers and optional long-press handlers, sets up a VIP button whose
 * visibility is checked again on every resume, and subscribes to the view model's tab list.
 * initData asks the view model to fetch that list. When tabs arrive, the pager adapter is created
 * and linked to the tab strip, and each tab is drawn as a custom pill-shaped text view whose
 * colours and background follow its selection state. The ShortcutsManager register call in
 * initView is paired with unregister in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.iconhome.page

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.databinding.FragmentIconHomeBinding
import com.dalritro.pipi.wallpaper.iconhome.view.IconHomeListAdapter
import com.dalritro.pipi.wallpaper.iconhome.vm.IconHomeVM
import com.dalritro.pipi.wallpaper.iconmake.IconMakeActivity
import com.dalritro.pipi.wallpaper.iconset.page.IconSetActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import unnamed.AnalyticsUtil
import unnamed.HostAppConfig
import unnamed.BellNotifier
import unnamed.ColorParser
import unnamed.MmkvStore
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.ViewStyleUtil
import unnamed.intDpToPx
import unnamed.intDpToPxFloat

import unnamed.setDebouncedClick

class IconHomeFragment : BaseVBFragment<FragmentIconHomeBinding, IconHomeVM>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentIconHomeBinding {
        return FragmentIconHomeBinding.inflate(inflater, container, false)
    }



    /**
     * Holds the pager adapter from the latest tab load. It is null until the first list arrives
     * and is replaced on each later emission.
     */
    private var adapter: IconHomeListAdapter? = null

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Undoes the register call made in initView, so each view lifetime has one register and one
     * unregister.
     */
    override fun onDestroyView() {
        ShortcutsManager.unregister(requireContext())
        super.onDestroyView()
    }

    /**
     * This only triggers the fetch. The results reach the UI through the tab-list observer set in
     * initView.
     */
    override fun initData() {
        getViewModel().fetchTabList()
    }

    override fun initView() {
        ShortcutsManager.register(requireContext())
        binding.searchText.setOnClickListener { onSearchClick(it) }
        // Hides the ringtone entry when either login-and-mode check passes, and otherwise leaves
        // its layout visibility as it is. Nothing in this class makes it visible again.
        binding.videoRingtoneButton.let {
            if (SessionManager.isLoggedInAndModeSetCopy ||
                SessionManager.isLoggedInAndModeSet() ) {
                it.visibility = View.GONE
            }
        }
        binding.videoRingtoneButton.setOnClickListener { onVipBannerClick(it) }
        binding.iconMakeButton.setOnClickListener { onMakeIconClick(it) }
        binding.customIconButton.setOnClickListener { onCustomizeClick(it) }
        binding.iconSetButton.setOnClickListener { onIconSetClick(it) }
        setupLongClicks()
        initVipBtn()
        // Observing with viewLifecycleOwner ties the subscription to the current view. Each
        // emission rebuilds the pager through onTabsLoaded.
        getViewModel().getTabList().observe(viewLifecycleOwner) { tabs -> onTabsLoaded(tabs) }
    }

    private fun onSearchClick(view: View) {
        // Logs the click through the view model, then opens search with custom enter and exit
        // animations.
        getViewModel().logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        startActivity(Intent(requireContext(), SearchActivity::class.java))
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }



    private fun onCustomizeClick(view: View) {
        getViewModel().logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        UserCustomizeQuickIconActivity.start(requireContext())
    }




    private fun onMakeIconClick(view: View) {
        getViewModel().logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        IconMakeActivity.start(requireContext())
    }

    private fun onIconSetClick(view: View) {
        getViewModel().logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        IconSetActivity.launch(requireContext())
    }

    /**
     * Returning true marks the long press as consumed, so the button's normal click listener does
     * not also fire for it.
     */
    private fun onIconSetLongClick(view: View): Boolean {
        ToastUtils.showShort(StringDecoder.decode(""))
        AnalyticsUtil.logClick()
        return true
    }

    /**
     * Shows a toast and writes false under a stored key. It returns true to consume the long
     * press.
     */
    private fun onBellLongClick(view: View): Boolean {
        ToastUtils.showShort(StringDecoder.decode(""))
        MmkvStore.putBoolean(StringDecoder.decode(""), false)
        return true
    }

    /**
     * Long-press handlers are attached only when the host config enables them; otherwise the
     * buttons keep just their click listeners. The ringtone button is given onIconSetLongClick and
     * the make-icon button is given onBellLongClick.
     */
    private fun setupLongClicks() {
        val enable = HostAppConfig.isLongClickEnabled()
        if (!enable) return
        binding.videoRingtoneButton.setOnLongClickListener { onIconSetLongClick(it) }
        binding.iconMakeButton.setOnLongClickListener { onBellLongClick(it) }
    }


    private fun onVipBannerClick(view: View) {
        onVipEntryClick()
    }

    /**
     * Sets the shared BaseVipActivity.helper, tagged with a fromPage value, before launching the
     * VIP flow. This replaces any helper left from an earlier launch.
     */
    private fun onVipClick(view: View) {
        getViewModel().logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        BaseVipActivity.helper = EventHelper().apply {
            fromPage = StringDecoder.decode("")
        }
        VipActivityManage.launchVip(requireContext())
    }

    /**
     * Non-VIP users go straight to the video-bell web page. VIP users with a usable token get the
     * VIP page if canShowVipPage allows it, and the web page otherwise. Without a token,
     * needsBellVip decides between the bell notifier and the web page, so the web page is reached
     * in three of the five outcomes. Example: a VIP user with no token and needsBellVip false ends
     * at the web page.
     */
    private fun onVipEntryClick() {
        getViewModel().logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        if (!VipActivityManage.isVipUser()) {
            // 短视频铃声vip
            WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.VIDEO_BELL)
            return
        }
        if (SessionManager.isTokenAble) {
            if (VipActivityManage.canShowVipPage()) {
                VipActivityManage.openVipPage(
                    requireContext(),
                    VipActivityManage.FromScene.HomeBell
                )
            } else {
                WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.VIDEO_BELL)
            }
        } else {
            if (VipActivityManage.needsBellVip()) {
                BellNotifier.showBell(true, VipActivityManage.FromScene.HomeBell)
            } else {
                WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.VIDEO_BELL)
            }
        }
    }

    // 判断 vip 按钮的显示隐藏，并在页面恢复时刷新
    private fun initVipBtn() {
        // Visibility is set once here and again on every ON_RESUME, so a change in VIP state made
        // while away is reflected when the user returns. The click goes through setDebouncedClick.
        // The observer is added to the view lifecycle, so it lives only as long as the view.
        binding.vipButton.also {
            it.visibility = if (!SessionManager.hasAnyVip()) View.VISIBLE else View.GONE
            it.setDebouncedClick { onVipClick(it) }
            viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(
                    source: LifecycleOwner,
                    event: Lifecycle.Event
                ) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        it.visibility = if (!SessionManager.hasAnyVip()) View.VISIBLE else View.GONE
                        // Asks for a new layout pass on the search field, so it is measured again
                        // against the space the VIP button now takes or frees.
                        binding.searchText.requestLayout()
                    }
                }
            })
        }
    }

    private fun onTabsLoaded(tabs: List<ThemeTabBean>) {
        setupViewPager(tabs)
    }

    /**
     * Each call builds a new adapter, adds another tab-selected listener to the same TabLayout and
     * attaches a new TabLayoutMediator. The tab views themselves are created in bindTab.
     */
    private fun setupViewPager(tabs: List<ThemeTabBean>) {
        adapter = IconHomeListAdapter(this, tabs)
        binding.iconListPager.adapter = adapter
        // 使用 addOnTabSelectedListener 添加监听器
        binding.iconHomeTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only custom views that are BLTextView get restyled, and tabs without one are
                // ignored. The label stays the same because setupTabView receives its default
                // empty text, which it skips.
                tab?.customView?.let { view ->
                    if (view is BLTextView) {
                        setupTabView(view, isSelected = true) // 设置为选中状态
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.let { view ->
                    if (view is BLTextView) {
                        setupTabView(view, isSelected = false) // 设置为未选中状态
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 当重新选择已选中的标签时调用
            }
        })
        TabLayoutMediator(binding.iconHomeTabLayout, binding.iconListPager) { tab, position ->
            bindTab(tabs, tab, position)
        }.attach()
    }

    /**
     * The mediator calls this for each position, and only position 0 starts styled as selected.
     * For example, with three tabs, positions 1 and 2 start unselected. A null name becomes an
     * empty string, which setupTabView skips, so that tab shows no label.
     */
    private fun bindTab(tabs: List<ThemeTabBean>, tab: TabLayout.Tab, position: Int) {
        val isFirst = position == 0
        tab.customView = createTabView(isFirst).apply {
            setupTabView(this, tabs[position].name ?: "", isFirst)
        }
    }

    /**
     * Chooses one of two decoded colour strings by selection state and parses it through
     * ColorParser's default fallback.
     */
    private fun getTabTextColor(isSelected: Boolean) =
        ColorParser.parseColorOrDefault(StringDecoder.decode(if (isSelected) "" else ""))

    /**
     * A 100dp corner radius is more than half of the 26dp tab height, so the background draws as a
     * fully rounded pill. Selected tabs use a two-colour gradient at 45 degrees and the others a
     * single solid colour. Every call builds a new drawable, so tabs never share drawable state.
     */
    private fun createTabBackground(isSelected: Boolean): Drawable {
        return DrawableCreator.Builder().apply {
            setCornersRadius(intDpToPxFloat(100)) // 设置圆角半径


            if (isSelected) {
                // 选中背景：渐变
                setGradientColor(
                    ColorParser.parseColorOrDefault(StringDecoder.decode("")),
                    ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                )
                setGradientAngle(45)
            } else {
                // 非选中背景：纯色
                setSolidColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            }
        }.build()
    }

    /**
     * Height is fixed at 26dp, with 12dp of side padding and centred text, while the width wraps
     * the label. The background set here is replaced when setupTabView runs.
     */
    private fun createTabView(isSelected: Boolean) = BLTextView(requireContext()).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            intDpToPx(26)
        )
        setPadding(intDpToPx(12), 0, intDpToPx(12), 0)
        gravity = android.view.Gravity.CENTER
        background = createTabBackground(isSelected)
    }

    /**
     * Both initial binding and selection changes go through this method, so a tab's colour,
     * ViewStyleUtil style, 14sp size and background depend only on isSelected.
     */
    private fun setupTabView(
        textView: BLTextView,
        text: String = "",
        isSelected: Boolean
    ) {
        // 文本非空时才更新
        if (text.isNotEmpty()) textView.text = text
        // 动态更新颜色
        textView.setTextColor(getTabTextColor(isSelected))
        ViewStyleUtil.applyStyle(textView, isSelected)
        textView.textSize = 14f // 设置文字大小
        // 设置背景
        textView.background = createTabBackground(isSelected)
    }

}
