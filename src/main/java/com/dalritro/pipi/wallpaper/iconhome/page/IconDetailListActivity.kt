/*
 * Shows one theme's replaceable app icons in a five-column grid, with the theme name, use count
 * and icon count taken from the ThemeBean and source tag read from the launching Intent. The apply
 * button opens the setup dialog directly when the session has any VIP; otherwise it registers a
 * callback with VipActivityManage, opens the VIP page, and on that callback shows an ad dialog
 * whose completion opens the setup dialog with freeSet true. Until freeSetFlag is set or the
 * IconGuideConfig skip conditions hold, a guide view is laid over the apply button and the back
 * key is swallowed. Page opening, scrolling, apply and back presses are reported through
 * trackClick, which adds fromSource to each event.
 */
package com.dalritro.pipi.wallpaper.iconhome.page

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityIconDetailListBinding
import com.dalritro.pipi.wallpaper.iconhome.dialog.IconSetAdDialog
import com.dalritro.pipi.wallpaper.iconhome.dialog.IconSetupDialog
import com.dalritro.pipi.wallpaper.iconhome.view.IconDetailListGuideView
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EventTracker
import unnamed.IconGuideConfig
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.ThemeConfig
import unnamed.ViewClickUtil
import unnamed.intDpToPx
import unnamed.loadImage

/**
 * 图标详情列表页。
 *
 * - 页面展示当前主题可替换的应用图标列表，并提供「应用」按钮触发 [IconSetupDialog]；
 * - 需要时由 [com.dalritro.pipi.wallpaper.iconhome.view.IconDetailListGuideView] 在应用按钮位置展示引导。
 *
 * @property theme 上一页传入的主题实体，用于渲染主题名 / 应用数量并作为设置弹窗入参
 * @property fromSource 埋点用的来源标识
 */
class IconDetailListActivity : BaseVBActivity<ActivityIconDetailListBinding, ViewModel>() {

    /**
     * Stays null when the extra is missing or is not a ThemeBean; the header and grid are then
     * left unfilled and showSetupDialog does nothing.
     */
    private var theme: ThemeBean? = null
    /**
     * The page-open event at the top of initView is sent before this is read, so that event
     * carries the empty default.
     */
    private var fromSource = ""

    companion object {
        /** Intent 传递主题实体的 key。 */
        private val EXTRA_THEME_BEAN = StringDecoder.decode("")
        /** Intent 传递来源埋点的 key。 */
        private val EXTRA_FROM = StringDecoder.decode("")

        /**
         * Kept in the companion, so once the guide is tapped it stays true for every later
         * instance of this page in the same process, skipping the guide and the back-key block
         * there as well.
         */
        private var freeSetFlag = false

        fun start(context: Context, theme: ThemeBean, fromSource: String) {
            val intent = Intent(context, IconDetailListActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), theme)
                putExtra(StringDecoder.decode(""), fromSource)
            }
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        trackClick("", StringDecoder.decode(""))
        theme = intent.getSerializableExtra(EXTRA_THEME_BEAN) as? ThemeBean
        fromSource = intent.getStringExtra(EXTRA_FROM) ?: ""

        theme?.let { themeBean ->
            binding.themeNameText.text = themeBean.themeTitle
            binding.useCountText.text = themeBean.usedCountStr
            // A null apps list is shown as 0.
            binding.iconCountText.text = String.format(
                Locale.CHINA,
                StringDecoder.decode(""),
                themeBean.apps?.size ?: 0
            )
            initList(themeBean)
        }

        ViewClickUtil.setOnClick(binding.backButton) { onBackPressed() }
        ViewClickUtil.setOnClick(binding.applyButton) { onClickApply() }
        // Posting waits until layout has run, so the apply button has its final on-screen position
        // when checkShowGuide measures it.
        binding.root.post { checkShowGuide() }
    }

    /** 初始化图标网格列表。 */
    private fun initList(theme: ThemeBean) {
        binding.list.grid(5).divider {
            setDivider(23.intDpToPx())
            orientation = DividerOrientation.HORIZONTAL
        }.setup {
            addType<AppInfoBean>(R.layout.item_activity_icon_detail_list)
            onBind {
                val appInfoBean = getModel<AppInfoBean>()
                val icon = findView<ImageView>(R.id.iv_app_icon)
                icon.loadImage(appInfoBean.url ?: "", 0)
                val name = findView<TextView>(R.id.tv_app_name)
                name.text = appInfoBean.label
            }
        }.models = theme.apps

        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reports once when a scroll settles, not on every intermediate state change.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return

                trackClick("", StringDecoder.decode(""))

                // Throws if no layout manager is attached, and the next line assumes the grid
                // helper installed a HoverGridLayoutManager.
                val layoutManager = binding.list.layoutManager
                    ?: throw NullPointerException(StringDecoder.decode(""))
                val hoverManager = layoutManager as HoverGridLayoutManager
                // True only when the last item is fully visible; with 12 apps that means position
                // 11 is entirely on screen.
                if (hoverManager.findLastCompletelyVisibleItemPosition() == hoverManager.itemCount - 1) {
                    trackClick(
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                }
            }
        })
    }

    /** 处理「应用」按钮点击：VIP 直接弹设置框，否则进入 VIP 页并在回调后展示广告弹窗。 */
    private fun onClickApply() {
        trackClick(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        if (SessionManager.hasAnyVip()) {
            showSetupDialog()
        } else {
            // The callback is registered before starting the VIP page so it is in place when that
            // page reports back; it clears itself after showing the ad dialog, and onDestroy
            // clears it too.
            VipActivityManage.setCallback {
                // 回调后延迟 500ms 再展示广告弹窗，随后清除回调
                lifecycleScope.launch {
                    delay(500)
                    IconSetAdDialog.create(this@IconDetailListActivity) {
                        // freeSet true reaches IconSetupDialog through ThemeConfig only on this
                        // ad-dialog path.
                        showSetupDialog(true)
                    }.show()

                    VipActivityManage.setCallback(null)
                }
            }
            VipActivityManage.start(this)
        }
    }

    /** 弹出图标应用设置弹窗；广告弹窗回调时以 `freeSet = true` 调用。 */
    private fun showSetupDialog(freeSet: Boolean = false) {
        lifecycleScope.launch {
            theme?.let {
                IconSetupDialog.show(
                    this@IconDetailListActivity,
                    ThemeConfig(it, freeSet = freeSet)
                )
            }
        }
    }

    /** [isSetupUnlocked] 为 false 时，在应用按钮位置叠加引导视图。 */
    private fun checkShowGuide() {
        if (isSetupUnlocked()) return
        val loc = IntArray(2)
        binding.applyButton.getLocationOnScreen(loc)
        // Screen coordinates, matching the position the guide view is given for drawing its
        // pointer over the button.
        val point = Point(loc[0], loc[1])
        this.binding.root.addView(
            IconDetailListGuideView(
                this@IconDetailListActivity,
                point
            ) {
                // Set before onClickApply so the guide counts as done from here on, letting the
                // back key through afterwards.
                freeSetFlag = true
                onClickApply()
            }
        )
    }

    /** 引导已触发过，或 [IconGuideConfig] 满足跳过条件时返回 true。 */
    private fun isSetupUnlocked(): Boolean =
        freeSetFlag || (IconGuideConfig.isSkipAllowed() && !IconGuideConfig.isGuideRequired())

    /** 统一上报当前页埋点。 */
    private fun trackClick(tag: String, tab: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                tag,
                tab,
                fromSource
            )
        )
    }

    /** 返回键：[isSetupUnlocked] 为 false 时拦截。 */
    override fun onBackPressed() {
        // Sent before the unlock check, so presses that are swallowed are still reported.
        trackClick(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        if (!isSetupUnlocked()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        VipActivityManage.setCallback(null)
        super.onDestroy()
    }
}
