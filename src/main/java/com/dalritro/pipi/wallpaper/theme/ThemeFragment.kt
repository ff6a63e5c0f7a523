/*
 * Shows the theme screen: a tab strip paired with a ViewPager2 holding one ThemeItemFragment per
 * tab returned by the presenter. initView asks ThemePresenter for tabs, and onTabsLoaded rebuilds
 * the tab and page lists, hands the pages to the adapter and attaches the mediator that builds
 * each tab's custom label. initObservers puts the adapter on the pager and shows the stored user's
 * avatar. EventBus registration in loadData, undone in onDestroy, lets login events refresh that
 * avatar. Tab selection restyles labels and logs the chosen page, and two buttons record an event
 * before opening customization or the theme tutorial.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Config
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.LoginEvent
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.ThemePresenter
import unnamed.ThemeView

class ThemeFragment : BaseFragment(), ThemeView {
    /**
     * Created on first use, which is the loadTabs call in initView; it attaches this fragment as
     * its view, so the presenter's results arrive through onTabsLoaded.
     */
    private val themePresenter: ThemePresenter by lazy {
        ThemePresenter().apply { attachView(this@ThemeFragment) }
    }

    /**
     * tabs and fragments are parallel lists, so fragments[i] is the page built from tabs[i];
     * onTabsLoaded rebuilds both together to keep them aligned.
     */
    private var tabs: ArrayList<ThemeTabBean> = arrayListOf()
    private var fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Lazy, so both views are looked up when attach is first called in onTabsLoaded; requireView
     * must be valid by then.
     */
    val mediator by lazy {
        TabLayoutMediator(
            requireView().findViewById(R.id.tbTheme),
            requireView().findViewById(R.id.vpTheme)
        ) { tab, position ->
            if (position >= tabs.size) {
                // Leaves the default tab unchanged for any position the current tab list does not
                // cover.
                return@TabLayoutMediator
            }

            // Inflation needs a context, so a detached fragment leaves the tab without a custom
            // view.
            if (context == null) return@TabLayoutMediator
            val tabName = tabs[position].name

            val inflate = LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
            inflate?.findViewById<TextView>(R.id.tvTabItem)?.text = tabName
            // Stores the tab index on the view itself.
            inflate.tag = position
            // Position 0 gets the selected look up front, the same background and white text that
            // onTabSelected applies.
            if (position == 0){
                inflate?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                inflate?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(requireContext(),R.color.white))
            }
            tab.customView = inflate
        }
    }

    /**
     * One adapter per fragment instance; onTabsLoaded replaces its page list rather than creating
     * a new adapter.
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it writes to an ImageView. A failed login resets the photo
     * to the bundled default head picture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isSuccess)
            loadAvatar(event.user)
        else
            GlideLoader.with(this)
                .load(R.mipmap.ic_mine_default_head_pic)
                .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
    }

    override fun loadData() {
        super.loadData()
        // Matches the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onUserVisibleChanged() {
        super.onUserVisibleChanged()
        // Records an analytics event each time the fragment's user visibility changes.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                from = StringDecoder.decode("")
            )
        )
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_theme
    }
    override fun initListeners() {
        try {
            // Used as an index into fragments; the size check stops positions past the built
            // pages, and any exception from the lookup is caught and ignored.
            val pos =
                requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).selectedTabPosition
            if (pos >= fragments.size) {
                return
            }

            val fragment = fragments[pos]
            if (fragment is BaseFragment) {
                // Only BaseFragment pages can log themselves; other fragment types are skipped.
                fragment.logPage()
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Example: three tabs yield three ThemeItemFragments, pages 0 to 2. The adapter is notified
     * before the mediator attaches, so the mediator sees the new page count.
     */
    override fun onTabsLoaded(tabs: ArrayList<ThemeTabBean>) {
        this.tabs.clear()
        this.tabs.addAll(tabs)
        this.fragments.clear()
        this.tabs.forEach {
            this.fragments.add(ThemeItemFragment()
                .apply { setTabBean(it) })
        }
        adapter.setFragments(this.fragments).notifyDataSetChanged()
        mediator.attach()
    }

    override fun initView() {
        super.initView()
        themePresenter.loadTabs()
    }

    override fun initObservers() {
        super.initObservers()
        // Restores the avatar from the saved session; with no saved user the layout's own image
        // stays.
        val user = SessionManager
            .loadLoginUser
        if (user != null) {
            loadAvatar(user)
        }

        requireView().findViewById<ViewPager2>(R.id.vpTheme)
            .setAdapter(adapter)
        requireView().findViewById<ViewPager2>(R.id.vpTheme)
            .setOffscreenPageLimit(2)
    }

    /**
     * Uses the description of the user's params as the image source; a null user or null params
     * leaves the photo unchanged.
     */
    fun loadAvatar(user: Config?) {
        if (user != null) {
            user.getParams()?.let {
                GlideLoader.with(this)
                    .load(it.description)
                    .into(requireView().findViewById<CircleImageView>(R.id.imgThemePhoto))
            }
        }
    }

    fun onPageSelected(position: Int) {}
    override fun initToolbar() {
        super.initToolbar()
        requireView().findViewById<MinAbleTabLayout>(R.id.tbTheme).apply {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Restores the highlighted style that the mediator gave tab 0, then logs the
                    // newly selected page.
                    val textView = tab?.customView?.findViewById<TextView>(R.id.tvTabItem)
                    if (textView != null) {
                        textView.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                    initListeners()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val textView = tab?.customView?.findViewById<TextView>(R.id.tvTabItem)
                    if (textView != null) {
                        // Returns the label to the light background with black text.
                        textView.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })

        }
        // 监听点击事件，打开个性化设置界面
        requireView().findViewById<FrameLayout>(R.id.srlCustomize).setOnClickListener {
            // Records the event before opening the customization activity.
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(
                Intent(
                    requireContext(),
                    UserCustomizeQuickIconActivity::class.java
                )
            )
        }

        // 监听点击事件，打开主题使用说明界面
        requireView().findViewById<FrameLayout>(R.id.themeUseTheTutorial).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // Opens the theme tutorial; the true flag is passed through unchanged.
            CourseVideoLauncher.showTheme(requireContext(), true)

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
