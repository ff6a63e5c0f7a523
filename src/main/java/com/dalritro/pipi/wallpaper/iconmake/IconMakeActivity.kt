/*
 * Lets the user pick one installed app from a four-column grid and then design a new icon for it
 * in a full-screen popup. The activity loads installed apps into the grid. The grid allows one
 * checked app at a time, and the make button stores the checked app in the view model's appInfo
 * before opening the popup. The inner popup holds one BackgroundConfigState that its three config
 * views change, and it redraws the make board after each change. Saving renders makeAreaLayout
 * through the view model, and an observer on saveResult ends the loading state and reports the
 * outcome. Users without VIP are routed through the VIP page and an ad dialog before the save
 * starts.
 */
package com.dalritro.pipi.wallpaper.iconmake

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.brv.utils.grid
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityIconMakeBinding
import com.dalritro.pipi.wallpaper.databinding.DialogIconMakeBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityIconMakeSelectBinding
import com.dalritro.pipi.wallpaper.iconhome.dialog.IconSetAdDialog
import com.dalritro.pipi.wallpaper.iconmake.view.config.background.IconMakeConfigBGItem
import com.dalritro.pipi.wallpaper.iconmake.view.config.background.IconMakeConfigBGView
import com.dalritro.pipi.wallpaper.iconmake.view.config.pattern.IconMakeConfigPatternColorView
import com.dalritro.pipi.wallpaper.iconmake.view.config.pattern.IconMakeConfigPatternStyleView
import com.dalritro.pipi.wallpaper.iconmake.vm.IconMakeVM
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import com.dalritro.pipi.wallpaper.widget_new.utils.AppListHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BackgroundConfigState
import unnamed.ColorOption
import unnamed.DialogBuilder
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.StyleSettings
import unnamed.dpToPxFloat
import unnamed.intDpToPx
import unnamed.setClickListener

/**
 * 制作图标页面
 */
class IconMakeActivity : BaseVBActivity<ActivityIconMakeBinding, IconMakeVM>() {

    companion object {

        /**
         * Passes no extras, so the app to edit is always chosen inside this page.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, IconMakeActivity::class.java))
        }

    }

    /**
     * Holds the popup that is currently open; onDismiss sets it back to null, so a stale popup is
     * never kept here.
     */
    private var dialog: IconMakeDialog? = null

    private fun showDialog() {
        // Precondition: an app must already be stored in appInfo, otherwise nothing opens.
        viewModel.appInfo ?: return
        // Closes any earlier popup before the new one is shown, so only one is tracked at a time.
        dialog?.dismiss()
        val newDialog = IconMakeDialog()
        newDialog.showPopup()
        dialog = newDialog
    }

    /**
     * Runs two checks, each ending in a toast: the grid has no apps, or no app is checked. Only
     * when both pass is the chosen app stored and the popup opened.
     */
    private fun confirmSelection() {
        val vm = viewModel
        vm.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        val currentList = binding.appList.models
        if (currentList.isNullOrEmpty()) {
            ToastUtils.showShort(StringDecoder.decode(""))
        } else {
            // Because the grid runs in single mode, this list holds at most one app, so the first
            // entry is the choice.
            val list = binding.appList.bindingAdapter.getCheckedModels<AppInfoBean>()
            val firstSelected = list.firstOrNull()
            if (firstSelected == null) {
                ToastUtils.showShort(StringDecoder.decode(""))
            } else {
                viewModel.appInfo = firstSelected
                showDialog()
            }
        }
    }

    private fun initList() {
        // Four columns, with 22.6dp horizontal gaps converted to float pixels and 18dp vertical
        // gaps converted to int pixels.
        binding.appList
            .grid(4)
            .divider {
                setDivider(dpToPxFloat(22.6f))
                orientation = DividerOrientation.HORIZONTAL
            }
            .divider {
                setDivider(18.intDpToPx())
                orientation = DividerOrientation.VERTICAL
            }
            .setup {
                // Checking an item clears the previous check, so a new tap replaces the earlier
                // choice.
                singleMode = true
                addType<AppInfoBean>(R.layout.item_activity_icon_make_select)

                onClick(R.id.csl_icon_set_item) {
                    val vm = viewModel
                    vm.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    val item = getModel<AppInfoBean>()
                    // Only checks an item; tapping an app that is already selected does nothing,
                    // so a tap can never leave the grid with no selection.
                    if (!item.select) {
                        setChecked(layoutPosition, !item.select)
                    }
                }

                // Copies the check state into the model's select flag and rebinds that row. In
                // single mode this also runs for the row being unchecked, so its frame hides.
                onChecked { position, checked, _ ->
                    getModel<AppInfoBean>(position).select = checked
                    notifyItemChanged(position)
                }

                onBind {
                    val coreViews = ItemActivityIconMakeSelectBinding.bind(itemView)
                    val item = getModel<AppInfoBean>()
                    // Sets the image only when the drawable's constant state differs. Rebinds
                    // after selection changes then keep the same image, and two null icons count
                    // as equal and are skipped.
                    if (coreViews.icon.drawable?.constantState != item.icon?.constantState) {
                        coreViews.icon.setImageDrawable(item.icon)
                    }
                    coreViews.label.text = item.label
                    // The selection frame follows the model's select flag, which onChecked keeps
                    // current.
                    coreViews.selectedFrame.visibility =
                        if (item.select) View.VISIBLE
                        else View.GONE
                }
            }
    }

    override fun initData() {
        // 初始化所有应用列表
        binding.appList.models = AppListHelper.getInstalledApps(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.trackEvent("", StringDecoder.decode(""))

        // 设置按钮点击事件监听
        binding.backButton.setClickListener { onBackPressed() }
        binding.makeButton.setClickListener { confirmSelection() }
        initList()
    }

    /**
     * Stops any running fling of the grid before the page closes.
     */
    override fun finish() {
        binding.appList.stopScroll()
        super.finish()
    }

    /**
     * 图标制作弹窗
     */
    inner class IconMakeDialog : FullScreenPopupView(this@IconMakeActivity) {
        /**
         * 绑定视图
         */
        private lateinit var binding: DialogIconMakeBinding

        /**
         * 绑定基础配置视图
         */
        private fun bindBackgroundView() {
            // Records an event, then passes the chosen background into the shared config state.
            binding.backgroundConfigView.onSelectListener = object :
                IconMakeConfigBGView.OnSelectListener {
                override fun onSelect(item: IconMakeConfigBGItem) {
                    val vm = viewModel
                    vm.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    onBackgroundSelected(item)
                }
            }
            // Ties the background view to the activity's lifecycle, not the popup's.
            binding.backgroundConfigView.setLifecycleOwner(this@IconMakeActivity)
        }

        private fun bindSelectListeners() {
            // The style and colour listeners also record an event first, then update their own
            // field of the config state.
            binding.patternStyleConfigView.setOnSelectListener(object : IconMakeConfigPatternStyleView.OnSelectListener {
                override fun onItemSelected(style: StyleSettings) {
                    val vm = viewModel
                    vm.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    updatePatternStyle(style)
                }
            })

            binding.patternColorConfigView.onSelectListener = object : IconMakeConfigPatternColorView.OnSelectListener {
                override fun onSelect(l: ColorOption) {
                    val vm = viewModel
                    vm.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                    onPatternColorChanged(l)
                }
            }
        }

        /**
         * 当前图标配置（背景、图案样式、图案颜色）
         */
        private var configState: BackgroundConfigState = BackgroundConfigState()

        /**
         * 基础内容点击回调
         */
        private fun onBackgroundSelected(item: IconMakeConfigBGItem) {
            // Each of the three handlers overwrites one field and redraws. The board therefore
            // always shows the latest background, style and colour together.
            configState.item = item
            refreshConfigView()
        }

        /**
         * 模板样式点击回调
         */
        private fun updatePatternStyle(style: StyleSettings) {
            configState.style = style
            refreshConfigView()
        }

        /**
         * 样式颜色点击回调
         */
        private fun onPatternColorChanged(l: ColorOption) {
            // The chosen colour option is stored in the state's shadow field.
            configState.shadow = l
            refreshConfigView()
        }

        /**
         * 刷新配置视图
         */
        private fun refreshConfigView() {
            // 重绘配置视图
            binding.makeBoard.applyConfig(configState)
        }

        /**
         * 重置配置
         */
        private fun resetConfig() {
            val vm = viewModel
            vm.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // Swaps in a default state first, clears the highlight in all three config views, then
            // redraws the board from the defaults.
            configState = BackgroundConfigState()
            // 移除点亮的基础内容
            binding.backgroundConfigView.clearSelection()
            // 移除点亮的模板样式
            binding.patternStyleConfigView.resetSelection()
            // 移除点亮的样式内容
            binding.patternColorConfigView.clearSelection()
            refreshConfigView()
        }

        override fun onCreate() {
            // 初始化视图
            binding = DialogIconMakeBinding.bind(popupImplView)

            // Closing the popup leads to onDismiss, which clears the activity's reference.
            binding.backButton.setClickListener { dismiss() }

            // 点击了重置按钮
            binding.resetButton.setClickListener { resetConfig() }

            // 初始化当前应用信息
            val appInfo = viewModel.appInfo
            // When appInfo is null, the current-app view and the original icon image stay unset.
            if (appInfo != null) {
                // 设置应用信息
                binding.currentAppConfigView.setAppInfo(appInfo)

                // 设置原始图标图片
                binding.originIconImage.setImageDrawable(appInfo.icon)
            }

            // Tapping the current app records an event and closes the popup, so the user can pick
            // another app in the grid.
            binding.currentAppConfigView.setClickListener {
                val vm = viewModel
                vm.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
                dismiss()
            }

            binding.saveStyleButton.setClickListener { onClickSave() }

            // The popup acts as lifecycle owner here. Every result ends the loading state; success
            // opens the success popup and failure shows a toast.
            viewModel.saveResult.observe(this) { isSuccess ->
                binding.makeBoard.showLoading(false)
                if (isSuccess) IconMakeSuccessDialog.buildPopup(context)
                else ToastUtils.showShort(StringDecoder.decode(""))
            }

            // 绑定基础内容的视图
            bindBackgroundView()
            bindSelectListeners()
        }

        /**
         * 点击保存样式：非会员先走会员页，回调后延迟弹出广告弹窗再保存
         */
        private fun onClickSave() {
            val vm = viewModel
            vm.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // Without VIP: opens the VIP page and returns without saving. When the VIP callback
            // fires, a coroutine on the activity's scope waits 500 ms and shows the ad dialog,
            // whose action runs saveIcon. It then clears the callback so the callback fires only
            // once.
            if (!SessionManager.hasAnyVip()) {
                VipActivityManage.startVipActivity(context)
                VipActivityManage.setCallback {
                    lifecycleScope.launch {
                        delay(500)
                        IconSetAdDialog.create(this@IconMakeActivity) { saveIcon() }.show()
                        VipActivityManage.setCallback(null)
                    }
                }
                return
            }
            // VIP users save at once, with no ad dialog.
            saveIcon()
        }

        /**
         * 保存图标
         */
        private fun saveIcon() {
            // 显示保存
            binding.makeBoard.showLoading(true)
            // 发起保存
            viewModel.saveViewBitmap(binding.makeAreaLayout)

        }

        /**
         * This layout is inflated into popupImplView, which onCreate binds.
         */
        override fun getImplLayoutId(): Int = R.layout.dialog_icon_make

        /**
         * Clears the activity's reference so showDialog never dismisses a popup that is already
         * closed.
         */
        override fun onDismiss() {
            this@IconMakeActivity.dialog = null
        }

        /**
         * isDestroyOnDismiss(true) releases the popup once it closes, and showDialog builds a
         * fresh one each time. The popup slides in from the right.
         */
        fun showPopup() {
            DialogBuilder.Builder(this@IconMakeActivity).isDestroyOnDismiss(true)
                .popupAnimation(PopupAnimation.TranslateFromRight).viewMode(true)
                .asCustom(this).show()


        }
    }
}
