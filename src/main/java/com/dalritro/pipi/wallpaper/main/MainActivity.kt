/*
 * Hosts the app's main tabbed screen: a bottom TabLayout drives a ViewPager2 of fragments taken
 * from the default NatureTab list, and each tab's custom view carries its NatureTab in its tag so
 * the selection listeners can restyle it and notify its fragment. Setup runs in initViews, which
 * builds the ad manager and presenter, collects the fragments and registers on EventBus, then in
 * initOnCreate, which binds the views and wires the tabs and pager. The privilege banner and the
 * first-run guide mask are shown or hidden from session state and from a stored flag under
 * guideKey. EventBus events switch tabs, drive MainPopHelper and react to ad results.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.ActivityMainBinding
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.utils.AppListHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ColorParser
import unnamed.AdEvent
import unnamed.AnalyticsUtil
import unnamed.HostAppConfig
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.Logger2
import unnamed.MainView
import unnamed.MmkvStore
import unnamed.NatureTab
import unnamed.NatureTabsProvider
import unnamed.PopPageEvent
import unnamed.PopResetEvent
import unnamed.PrivacyPageOpener
import unnamed.RecyclerConfigurator
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.TabPresenter
import unnamed.TabSwitchEvent
import unnamed.ThemeGuide
import unnamed.UserVipState
import unnamed.ViewClickUtil

/**
 * 主页面
 */
class MainActivity : BaseActivity(), MainView {

    /**
     * Built on first use, so MainPopHelper exists only once an event or ad result needs it.
     */
    private val popHelperLazy = lazy { MainPopHelper(this) }

    private lateinit var binding: ActivityMainBinding

    /**
     * Built once per activity; a tab's position in the TabLayout is its index in this list, which
     * bindTabView, refreshCurrentTabFragment and scrollToHomeTab rely on.
     */
    private val tabBeanLazy = lazy { NatureTabsProvider.getDefaultTabs() }

    /**
     * Filled by collectTabFragments and handed to the pager adapter in initOnCreate, so it must be
     * filled before initOnCreate sets that adapter.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    private var tabPresenter: TabPresenter? = null

    private var guideFlag: Boolean = false

    /**
     * Holds the title text of the last selected tab, written in onTabSelected.
     */
    private var selectedTabTitle: String? = null

    /**
     * True between onStart and onStop, so callers of isStarted can tell whether the screen is
     * visible.
     */
    private var started: Boolean = false

    private var adManager: MainActivityAdManage? = null





    /**
     * Shows the privilege banner only when the user has no VIP and the banner has not been closed
     * before; in that case it also adds a lifecycle observer that takes the banner away on a later
     * resume once VIP is gained.
     */
    private fun setupPrivilegeButton() {
        val hasVip = SessionManager.hasAnyVip()
        if (!hasVip && !isAlipayCheckNeeded()) {
            binding.privilegeLayout.visibility = View.VISIBLE
            ViewClickUtil.setupClick(binding.privilegeLayout)
            binding.privilegeLayout.setOnClickListener { view ->
                onVipButtonClick(view)
            }
            binding.closeGetPrivilegeImage.setOnClickListener { view ->
                onRemoveGuideClick(view)
            }
            // Declared first and assigned after, so the observer lambda can hand itself to
            // onPrivilegeResume and be removed from the lifecycle there.
            var listener: LifecycleEventObserver? = null
            listener = LifecycleEventObserver { _, event ->
                onPrivilegeResume(listener, event)
            }
            lifecycle.addObserver(listener)
        } else {
            binding.privilegeLayout.visibility = View.GONE
        }
    }

    /**
     * Returns true once markPrivilegeGuideClosed has stored true under guideKey, and false on
     * first run.
     */
    private fun isAlipayCheckNeeded(): Boolean {
        return MmkvStore.getBoolean(guideKey, false)
    }

    /**
     * Tells the fragment of the remembered tab that its visibility may have changed; an index past
     * the end of the tab list throws and is caught here, so onStart never fails on it.
     */
    private fun refreshCurrentTabFragment() {
        try {
            // currentTabIndex lives in the companion, so it outlives this activity instance and is
            // shared by all of them.
            val fragment = getTabBeans()[currentTabIndex].getFragment()
            if (fragment != null) {
                refreshFragment(fragment)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only BaseFragment subclasses get onUserVisibleChanged; other fragments are left alone.
     */
    private fun refreshFragment(fragment: Fragment) {
        if (fragment is BaseFragment) {
            fragment.onUserVisibleChanged()
        }
    }

    private fun getTabBeans(): ArrayList<NatureTab> {
        return tabBeanLazy.value
    }

    /**
     * When AnalyticsUtil.isSkipped is true the mask is hidden at once; otherwise taps on it show a
     * toast, and after 5000 ms it is hidden and marked as shown.
     */
    private fun setupGuideMask() {
        val skipFirstShow = AnalyticsUtil.isSkipped()
        if (skipFirstShow) {
            binding.guideMaskView.visibility = View.GONE
            return
        }
        binding.guideMaskView.setOnClickListener { view -> markGuideShown(view) }
        // Started in lifecycleScope, so the delayed hide is cancelled if the activity is destroyed
        // within the 5 seconds.
        lifecycleScope.launch {
            delay(5000L)
            binding.guideMaskView.visibility = View.GONE
            AnalyticsUtil.markShown()
            Logger2.log(StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    private fun syncTabSelection() {
        val pendingIndex = NatureTabsProvider.findPendingTabIndex(getTabBeans())
        Tag.infoTag(StringDecoder.decode("") + pendingIndex)
        val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(pendingIndex)
        tab?.select()

    }

    private fun reportPayStatus() {
        val hasAlipay = PayManager.isAlipayInstalled()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(if (hasAlipay) "" else "")
            )
        )

    }

    /**
     * Exposes the same list the pager adapter was given, in tab order minus tabs with no fragment.
     */
    fun getFragments(): List<Fragment> {
        return fragments
    }

    /**
     * The toast text gets an extra decoded suffix only while HostAppConfig.isTesting returns true.
     */
    private fun markGuideShown(view: View) {
        val testSuffix = if (HostAppConfig.isTesting()) StringDecoder.decode("") else ""
        ToastUtils.showLong(
            StringDecoder.decode("") + testSuffix
        )
    }

    fun setGuideFlag(value: Boolean) {
        guideFlag = value
    }

    private fun collectTabFragments() {
        for (tabBean in getTabBeans()) {
            val fragment = tabBean.getFragment() ?: continue
            fragments.add(fragment)
        }
    }

    fun isStarted(): Boolean {
        return started
    }

    /**
     * Tracks the click, then puts an EventHelper with its source page into the static
     * BaseVipActivity.helper before opening the VIP screen, so the helper is in place before
     * VipActivityManage.open runs.
     */
    private fun onVipButtonClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        val helper = EventHelper()
        helper.fromPage = StringDecoder.decode("")
        BaseVipActivity.helper = helper
        VipActivityManage.open(this)

    }

    private fun getPopHelper(): MainPopHelper {
        return popHelperLazy.value

    }

    /**
     * Hides the privilege banner while a MineFragment tab is selected and shows it on every other
     * tab; it does nothing once the user has VIP or the banner was closed, because then the banner
     * stays gone.
     */
    private fun selectTabBean(tabBean: NatureTab) {
        if (SessionManager.hasAnyVip() || MmkvStore.getBoolean(guideKey, false)) return
        val frag = tabBean.getFragment() ?: return
        binding.privilegeLayout.visibility =
            if (frag is MineFragment) View.GONE else View.VISIBLE
    }

    /**
     * Posted to the TabLayout so it runs after pending layout; it selects the first tab whose
     * fragment is a MainFragment and resets that fragment, and does nothing if no such tab exists.
     */
    fun scrollToHomeTab() {
        findViewById<TabLayout>(R.id.tabLayout).post {
            val index = getTabBeans().indexOfFirst { it.getFragment() is MainFragment }
            if (index < 0) return@post
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)
            tab?.select()
            (getTabBeans()[index].getFragment() as? MainFragment)?.resetHomeFragment()
        }
    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * While AnalyticsUtil.isSkipped is false, back is ignored; otherwise it opens ExitDialog and
     * does not call super, so the activity is not finished here.
     */
    override fun onBackPressed() {
        val skipFirstShow = AnalyticsUtil.isSkipped()
        if (!skipFirstShow) {
            return
        }
        DialogBuilder.Builder(this)
            .customView(ExitDialog(this))
            .show()

    }

    /**
     * Marks the process-wide initialized flag and registers the ad manager as a lifecycle
     * observer, so it receives this activity's lifecycle events.
     */
    override fun initViews() {
        MainActivity.setInitialized(true)
        adManager = MainActivityAdManage(this)
        adManager?.let { lifecycle.addObserver(it) }
        tabPresenter = TabPresenter().also { it.attach(this) }
        // Must run before initOnCreate hands fragments to the pager adapter.
        collectTabFragments()
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this)

    }

    /**
     * Activity 初始化
     */
    override fun initOnCreate() {
        // Binds to the existing rootMain view rather than inflating a new layout, so the binding
        // and findViewById refer to the same views.
        binding = ActivityMainBinding.bind(findViewById<View>(R.id.rootMain))
        setupGuideMask()
        setupPrivilegeButton()
        findViewById<RelativeLayout>(R.id.rlFeedback).visibility =
            if (SessionManager.isLoggedIn()) View.VISIBLE else View.GONE
        // Swiping is turned off on the next line, so pages change only through tab selection or
        // TabSwitchEvent.
        findViewById<ViewPager2>(R.id.viewPager).adapter =
            ViewPagerFragmentAdapter(this).setFragments(fragments)
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 1






        findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(Color.WHITE)
        // On attach the mediator calls bindTabView once per page index and keeps tab and page
        // selection in step.
        val tabLayoutMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.viewPager)

        ) { tab, index ->
            bindTabView(tab, index)
        }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab with no bound custom view has no NatureTab tag to read, so selection is
                // ignored until bindTabView has run.
                if (tab.customView == null) return
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tab.position, false)
                // Stores the position in the companion so refreshCurrentTabFragment can find this
                // tab again in onStart.
                setCurrentTabIndex(tab.position)
                // The tag always comes from bindTabView, which stores the NatureTab for that
                // index.
                val tabBean = tab.customView?.tag as NatureTab
                tabBean.getFragment()?.also {
                    (it as? BaseFragment)?.initListeners()
                    refreshFragment(it)
                }
                selectedTabTitle = tab.customView?.findViewById<TextView>(com.versatile.bbzmtb.R.id.main_tv_item_name)?.text.toString()
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)?.setImageResource(tabBean.getSelectedIconRes())
                val selectedColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(selectedColor)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTypeface(Typeface.defaultFromStyle(1))
                val fragment = tabBean.getFragment()
                // Opening the theme tab hides its hint image and records that the guide was seen;
                // a widget tab is told it is visible again.
                if (fragment is ThemeFragment) {
                    findViewById<ImageView>(R.id.themeHint).visibility = View.GONE
                    ThemeGuide.markShown()
                } else if (fragment is WidgetFragment) {
                    (tabBean.getFragment() as WidgetFragment).onHiddenChanged(false)
                }
                // Ads are turned off in RecyclerConfigurator while a MineFragment or
                // NatureMineFragment tab is shown and turned back on for every other tab.
                if (fragment is MineFragment || fragment is NatureMineFragment) {
                    RecyclerConfigurator.disableAd()
                } else {
                    RecyclerConfigurator.enableAd()
                }

                selectTabBean(tabBean)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Restores the unselected icon, colour and normal typeface, and tells a widget
            // fragment that it is now hidden, mirroring onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabBean = tab.customView?.tag as NatureTab
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)?.setImageResource(tabBean.getIconRes())
                val tabTextColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(tabTextColor)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTypeface(Typeface.defaultFromStyle(0))
                if (tabBean.getFragment() is WidgetFragment) {
                    (tabBean.getFragment() as WidgetFragment).onHiddenChanged(true)
                }

            }
        })
        // Tabs are created by attach and only then can be selected; selecting tab 0 afterwards
        // runs onTabSelected for the first page.
        tabLayoutMediator.attach()
        val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)
        tab?.select()
    }


    /**
     * Inflates the tab item layout, sets the tab's icon and title and stores the NatureTab in the
     * view's tag for the selection listeners.
     */
    private fun bindTabView(tab: TabLayout.Tab, index: Int) {
        val tabBean = getTabBeans()[index]
        val customView = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null)
        val tabIconImageView = customView.findViewById<ImageView>(R.id.main_iv_item_icon)
        val tabNameTextView = customView.findViewById<TextView>(com.versatile.bbzmtb.R.id.main_tv_item_name)
        tabIconImageView.setImageResource(tabBean.getIconRes())
        tabNameTextView.text = tabBean.getTitle()

        customView.tag = tabBean
        tab.customView = customView
        // Tab 0 starts bold and in the selected colour because initOnCreate selects it right after
        // attach; every other tab starts in normal style.
        if (index == 0) {
            tabNameTextView.typeface = Typeface.defaultFromStyle(1)
            val selectedColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            tabNameTextView.setTextColor(selectedColor)
        } else {
            tabNameTextView.typeface = Typeface.defaultFromStyle(0)
            val unselectedColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            tabNameTextView.setTextColor(unselectedColor)
        }

    }



    override fun getLayoutId(): Int {
        return R.layout.activity_main

    }

    /**
     * Keeps the base back handling and adds the feedback row's click, which opens the privacy
     * policy page.
     */
    override fun initBackListener() {
        super.initBackListener()


        findViewById<RelativeLayout>(R.id.rlFeedback).setOnClickListener { view -> onPrivilegeClick(view) }


    }

    /**
     * AppListHelper.resumeObserver is added here and removed in onDestroy, so it follows this
     * activity's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.infoTag(StringDecoder.decode(""))
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(AppListHelper.resumeObserver)

    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(AppListHelper.resumeObserver)
        EventBus.getDefault().unregister(this)

    }

    /**
     * Sticky, so an AdEvent posted before registration is still delivered once this activity
     * registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdEvent) {
        Tag.infoTag(StringDecoder.decode("") + event)
        // Removing the sticky copy stops the same event from being delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event)
        // Only a matching action with code 0 or 1 triggers checkKyOrderStatus; other codes are
        // only logged.
        if (event.getAction() == StringDecoder.decode("") && (event.getCode() == 0 || event.getCode() == 1)) {
            Tag.infoTag(StringDecoder.decode("") + event.getCode())
            getPopHelper().checkKyOrderStatus()
        }

    }

    /**
     * On each return to the foreground it sets started, refreshes the current tab's fragment and
     * reports pay status.
     */
    override fun onStart() {
        super.onStart()
        started = true
        refreshCurrentTabFragment()
        reportPayStatus()
        val currentTab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(
            findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition
        )
        // The selected tab may have no custom view yet, so the NatureTab is read with a safe cast
        // and null-checked before a widget fragment is told it is visible.
        val tabBean = if (currentTab != null && currentTab.customView != null) currentTab.customView!!.tag as? NatureTab else null
        if (tabBean != null && tabBean.getFragment() is WidgetFragment) {
            (tabBean.getFragment() as WidgetFragment).onHiddenChanged(false)
        }

    }

    override fun onStop() {
        super.onStop()
        started = false

    }

    /**
     * HostAppConfig.onWindowFocus is called each time the window gains focus, never on loss.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            HostAppConfig.onWindowFocus(this)
        }

    }

    fun isGuideFlag(): Boolean {
        return guideFlag
    }

    fun setStarted(value: Boolean) {
        started = value
    }

    /**
     * Any error while switching the page is swallowed; afterwards finishToActivity closes the
     * activities above this one and keeps this one open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TabSwitchEvent) {
        try {
            val tabIndex = event.getTabIndex()
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tabIndex, false)
        } catch (e: Exception) {
            // ignored
        }
        ActivityUtils.finishToActivity(this, false)
    }

    /**
     * Page changes go to MainPopHelper, which is created on the first such event if it does not
     * exist yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PopPageEvent) {
        getPopHelper().onPageChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PopResetEvent) {
        getPopHelper().showQueryInsertAd()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(sj: UserVipState) {
        if (guideFlag || !SessionManager.isLoggedIn()) return
    }

    /**
     * On a resume after VIP is gained, it removes the privilege view from the root and unregisters
     * this observer; if the view is gone or VIP is absent, the observer stays for later resumes.
     */
    private fun onPrivilegeResume(listener: LifecycleEventObserver?, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            val privilegeView = binding.root.findViewById<View>(R.id.csl_btn_get_privilege)
            if (privilegeView != null && SessionManager.hasAnyVip()) {
                binding.root.removeView(privilegeView)
                if (listener != null) {
                    lifecycle.removeObserver(listener)
                }
            }
        }
    }

    /**
     * Removes the banner for this screen and stores the closed flag, so later launches and
     * selectTabBean keep it hidden.
     */
    private fun onRemoveGuideClick(view: View) {
        binding.root.removeView(binding.privilegeLayout)
        markPrivilegeGuideClosed()
    }

    private fun onPrivilegeClick(view: View) {
        PrivacyPageOpener.openPrivacyPolicy(this)
    }

    companion object {
        /**
         * Static, so the last selected tab index is shared across activity instances for the life
         * of the process.
         */
        private var currentTabIndex: Int = 0

        /**
         * Key for the stored flag that records the privilege banner was closed;
         * markPrivilegeGuideClosed writes it and isAlipayCheckNeeded and selectTabBean read it.
         */
        private val guideKey: String = StringDecoder.decode("")

        fun setCurrentTabIndex(index: Int) {
            currentTabIndex = index
        }

        fun getCurrentTabIndex(): Int {
            return currentTabIndex
        }

        /**
         * Set true in initViews and never reset here, so once any MainActivity is initialized it
         * stays true for the process.
         */
        private var initialized: Boolean = false

        fun setInitialized(flag: Boolean) {
            initialized = flag
        }

        fun isInitialized(): Boolean {
            return initialized
        }

        /**
         * Writes true under guideKey, after which the privilege banner stays hidden.
         */
        private fun markPrivilegeGuideClosed() {
            MmkvStore.putBoolean(guideKey, true)
        }
    }
}
