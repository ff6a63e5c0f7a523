/*
 * A full-screen popup shown after a set-success scene, offering recommendation tabs that each page
 * to a fragment, plus a voice open/close toggle for two of the scenes. Content setup first
 * configures the toggle and creates the ViewPager2 adapter and tab mediator, then binds listeners,
 * then asks the repository for tabs keyed by the scene. The repository callback fills the tabNames
 * and tabFragments lists side by side, hands the fragments to the adapter and only then attaches
 * the mediator. Item clicks in any tab fragment dismiss the popup and are forwarded to the outer
 * callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.fragment.SetSuccessRecommendItemFragment
import com.dalritro.pipi.wallpaper.detail.model.SetSuccessRecommendTabBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import unnamed.ColorParser
import unnamed.DetailCloseEvent
import unnamed.DetailRefreshEvent
import unnamed.EventTracker
import unnamed.SetSuccessClickCallback
import unnamed.SetSuccessRecommendRepository
import unnamed.StringDecoder

/**
 * 设置成功推荐弹窗
 */
class SetSuccessRecommendDialog(
    var activity: FragmentActivity,
    var setSuccessScene: SetSuccessScene,
    var bean: BaseBean
) : BaseFullScreenPopupView(activity) {

    /** Tab名称列表 */
    private val tabNames = mutableListOf<String>()

    /** Tab对应的Fragment列表 */
    private val tabFragments = mutableListOf<Fragment>()

    /** 数据仓库 */
    private val repository = SetSuccessRecommendRepository()

    /** Tab栏和ViewPager关联器 */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * 点击回调
     */
    var setSuccessRecommendClickCallback: SetSuccessClickCallback? = null

    /**
     * 获取 option_type
     */
    private fun getOptionType(): String {
        // Maps the scene to the option type sent with the tab request; any scene other than the
        // four listed falls to the else branch.
        return when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
            SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * Lazy, so the adapter is created, bound to the hosting activity, when initVoiceSwitch first
     * assigns it to the pager.
     */
    private val vpAdapter by lazy { ViewPagerFragmentAdapter(activity) }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_success_recommend
    }

    /**
     * 初始化语音播报开关
     */
    private fun initVoiceSwitch() {
        // Only DYNAMIC_WALLPAPER and TEXT_LOCK show the switch row; for other scenes the row is
        // gone and the open/close handlers only restyle.
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                // The notify flag runs opposite to the toggle: notify disabled shows voice as
                // open, matching the click handlers, which pass false when opening.
                updateVoiceSwitch(!WallPaperModuleHelper.isNotifyEnabled())
            }
            SetSuccessScene.TEXT_LOCK -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                updateVoiceSwitch(TextLockManager.isSwitchOpen())
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.clSetCallVoiceSwitch).visibility = View.GONE
            }
        }

        // The adapter starts with no fragments; they arrive later in populateTabs.
        findViewById<ViewPager2>(R.id.viewPager).adapter = vpAdapter
        // The mediator is built here but not attached until populateTabs, and its callback runs
        // once per tab on attach; positions without a name get no custom view.
        tabLayoutMediator = TabLayoutMediator(findViewById(R.id.tabLayout), findViewById(R.id.viewPager)) { tab, position ->
            if (position >= tabNames.size || context == null) return@TabLayoutMediator
            val tabName = tabNames[position]

            // tabItem设置
            val inflate = LayoutInflater.from(context).inflate(R.layout.tab_item_set_success_recommend, null)
            inflate?.findViewById<TextView>(R.id.tvTabItem)?.text = tabName
            tab.customView = inflate

            // The first tab gets the same colour and visible indicator that onTabSelected applies,
            // so it looks selected when the headers are built.
            if (position == 0) {
                inflate?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                inflate?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化事件
     */
    private fun bindListeners() {
        // Closing records a tracking event before dismissing.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        // Selection both reports the tab and restyles it; unselection reverts the colour and hides
        // the indicator.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    trackTab(it)
                    it.customView?.let { customView ->
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                        customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView?.let { customView ->
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                        // INVISIBLE rather than GONE keeps the indicator's space, so the tab's
                        // size does not change between states.
                        customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Opening voice turns notify off for dynamic wallpaper, the same inverted mapping used
        // when the switch is initialised.
        findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
            updateVoiceSwitch(true)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setNotifyEnabled(false)
                }

                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.openSwitch()
                }

                else -> {
                }
            }
        }
        // Closing voice turns notify back on for dynamic wallpaper and closes the text-lock
        // switch.
        findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
            updateVoiceSwitch(false)
            when (setSuccessScene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    WallPaperModuleHelper.setNotifyEnabled(true)
                }

                SetSuccessScene.TEXT_LOCK -> {
                    TextLockManager.closeSwitch()
                }

                else -> {
                }
            }
        }
    }

    /**
     * 获取Tab数据
     */
    private fun fetchTabs() {
        // A null result is ignored, leaving the pager empty and the mediator never attached.
        repository.requestTabs(getOptionType()) { tabs ->
            tabs?.let { populateTabs(it) }
        }
    }

    /**
     * 构建Tab数据
     */
    private fun populateTabs(tabs: List<SetSuccessRecommendTabBean>) {
        // Entries missing a code or name are skipped together, keeping names and fragments
        // index-aligned; e.g. three tabs whose middle name is empty yield two tabs at positions 0
        // and 1.
        for (tab in tabs) {
            if (TextUtils.isEmpty(tab.tabCode) || TextUtils.isEmpty(tab.tabName)) {
                continue
            }
            // TextUtils.isEmpty treats null as empty, so these !! cannot throw after the check
            // above.
            this.tabNames.add(tab.tabName!!)
            this.tabFragments.add(SetSuccessRecommendItemFragment().apply {
                category = tab.tabCode!!
                detailBean = this@SetSuccessRecommendDialog.bean
                scene = this@SetSuccessRecommendDialog.setSuccessScene
                listener = object : SetSuccessClickCallback {
                    override fun onItemClick(data: BaseBean, action: String) {
                        // The popup is dismissed before the click is passed on to the outer
                        // callback.
                        dismiss()
                        this@SetSuccessRecommendDialog.setSuccessRecommendClickCallback?.onItemClick(data, action)
                    }
                }
            })
        }
        // Meant to run once per popup: the lists only grow, and TabLayoutMediator.attach throws if
        // it is already attached. Attaching after the adapter has its fragments gives one header
        // per fragment.
        vpAdapter.setFragments(this.tabFragments).notifyDataSetChanged()
        tabLayoutMediator?.attach()
    }

    /**
     * 切换语音接听开关
     */
    private fun updateVoiceSwitch(openVoice: Boolean) {
        // True styles the open side as chosen (black text, bordered background) and the close side
        // as not chosen; false swaps the two.
        if (openVoice) {
            findViewById<TextView>(R.id.tv21).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_un_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102)

            findViewById<TextView>(R.id.tv22).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)
        } else {
            findViewById<TextView>(R.id.tv21).setTextColor(ContextCompat.getColor(context, R.color.black))
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_voice_close_sel)
            findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c102_s1_black)

            findViewById<TextView>(R.id.tv22).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            findViewById<ImageView>(R.id.img22).setImageResource(R.mipmap.ic_voice_open_un_sel)
            findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c102)
        }
    }

    /**
     * Order matters: initVoiceSwitch creates the mediator and sets the adapter before fetchTabs,
     * whose callback needs both to attach.
     */
    override fun initPopupContent() {
        super.initPopupContent()
        initVoiceSwitch()
        bindListeners()
        fetchTabs()
    }

    override fun onCreate() {
        super.onCreate()
        // While the detail screen's shared state is active, creation posts a close event on the
        // default EventBus.
        if (DetailActivity.SHARED_STATE.isActive()) {
            EventBus.getDefault().post(DetailCloseEvent())
        }
    }

    override fun onShow() {
        super.onShow()
        // Each showing posts a refresh event under the same active-state check.
        if (DetailActivity.SHARED_STATE.isActive()) {
            EventBus.getDefault().post(DetailRefreshEvent())
        }
    }

    /** 上报推荐弹窗相关tab的点击事件*/
    private fun trackTab(tab: TabLayout.Tab) {
        // tab.position indexes tabNames, which stays aligned with the adapter's fragments because
        // both lists are filled together in populateTabs.
        val tName = tabNames[tab.position]
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
                subTabName = tName
            )
        )
    }
}
