/*
 * Shows the user's made icons in a four-column grid and lets them pick some to apply. A tap on any
 * icon flips the adapter's toggle (edit) mode. While in that mode, long presses and the check-all
 * button change the checked set, and onChecked copies each change into the wrapper's isSelected so
 * onBind can draw the mark. The list comes from the view model in initData, and ShortcutsManager
 * is registered in initView and unregistered in onDestroy. Apply hands the checked productions to
 * ShortcutsManager at once for VIP users, and otherwise only after the VIP page callback and a
 * following dialog.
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
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityIconLibBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityIconLibListBinding
import com.dalritro.pipi.wallpaper.iconhome.dialog.IconSetAdDialog
import com.dalritro.pipi.wallpaper.iconmake.bean.IconProduction
import com.dalritro.pipi.wallpaper.iconmake.vm.IconLibVM
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DialogBuilder
import unnamed.loadImage
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.ViewClickUtil
import unnamed.intDpToPx

class IconLibActivity : BaseVBActivity<ActivityIconLibBinding, IconLibVM>() {
    /**
     * 获取编辑模式
     * -
     * @return Boolean
     */
    private val isEditMode: Boolean
        get() = binding.list.bindingAdapter.toggleMode

    private fun initList() {
        binding.list.grid(4)
            .divider {
                // 28 dp is converted to pixels for the current display density and paired with the
                // 20 dp spacing below.
                setDivider(intDpToPx(28, this@IconLibActivity))
                orientation = DividerOrientation.HORIZONTAL
            }
            .divider {
                setDivider(intDpToPx(20, this@IconLibActivity))
                orientation = DividerOrientation.VERTICAL
            }
            .setup {
                addType<IconLibVM.IconProductionWrapper>(R.layout.item_activity_icon_lib_list)
                onClick(R.id.iv_app_icon) {
                    viewModel.logEvent("", StringDecoder.decode(""))
                    // toggle() flips edit mode for the whole adapter, not this item's check state,
                    // and the adapter reports it through onToggle below.
                    toggle()
                }
                onLongClick(R.id.iv_app_icon) {
                    // Outside edit mode a long press does nothing, so items can only be checked
                    // after a tap has entered that mode.
                    if (!toggleMode) {
                        return@onLongClick
                    }
                    val model = getModel<IconLibVM.IconProductionWrapper>()
                    // Flips the check state, and the adapter reports the result through onChecked,
                    // which updates the wrapper.
                    setChecked(layoutPosition, !model.isSelected)
                }
                onChecked { position, isChecked, allChecked ->
                    val item = getModel<IconLibVM.IconProductionWrapper>(position)
                    // The guard skips a redraw when the wrapper already matches, for example when
                    // checkedAll reaches an item that was already checked.
                    if (item.isSelected != isChecked) {
                        item.isSelected = isChecked
                        notifyItemChanged(position)
                    }
                }
                onToggle { position, toggleMode, end ->
                    if (getModel<IconLibVM.IconProductionWrapper>(position).isSelected) {
                        notifyItemChanged(position)
                    }
                    // end marks the last callback of a toggle, so the three controls change
                    // visibility once per toggle rather than once per item.
                    if (end) {
                        binding.checkAllButton.visibility = if (toggleMode) View.VISIBLE else View.GONE
                        binding.applyIconButton.visibility = if (toggleMode) View.VISIBLE else View.GONE
                        binding.setupHelpText.visibility = if (toggleMode) View.VISIBLE else View.GONE
                    }
                }
                onBind {
                    val model = getModel<IconLibVM.IconProductionWrapper>()
                    val mBinding = ItemActivityIconLibListBinding.bind(itemView)
                    mBinding.appLabel.text = model.prod.label
                    mBinding.appIcon.loadImage(model.prod.filePath, 0)
                    mBinding.selectedIcon.visibility = if (model.isSelected && isEditMode) View.VISIBLE else View.GONE
                }
            }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.logEvent("", StringDecoder.decode(""))
        ShortcutsManager.register(this)
        initList()
    }

    override fun onBackPressed() {
        viewModel.logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // Back leaves edit mode first, and only a press outside edit mode closes the screen.
        if (isEditMode) {
            binding.list.bindingAdapter.toggle()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        ShortcutsManager.unregister(this)
        // Clearing the callback keeps a pending VIP callback from reaching this activity after it
        // is destroyed.
        VipActivityManage.setCallback(null)
        super.onDestroy()
    }

    override fun initData() {
        binding.backButton.setOnClickListener { onBackPressed() }
        ViewClickUtil.setOnSingleClickListener(binding.applyIconButton) { onClickApply() }
        binding.setupHelpText.setOnClickListener {
            DialogBuilder.Builder(this)
                .setCustomDialog(RequestShortcutPermissionDialog(this))
                .show()
        }
        binding.checkAllButton.setOnClickListener {
            // Checks every item unless all are already checked, in which case it unchecks them
            // all.
            binding.list.bindingAdapter.checkedAll(!binding.list.bindingAdapter.isCheckedAll())
        }

        lifecycleScope.launch {
            // Loads in a lifecycle-bound coroutine, so loading is cancelled if the activity is
            // destroyed first, and the grid stays empty until it finishes.
            binding.list.models = viewModel.getList()
        }
    }

    private fun onClickApply() {
        viewModel.logEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // Takes only the checked wrappers and unwraps them to their productions; this list is
        // fixed here and reused by the deferred path below.
        val data = binding.list.bindingAdapter.getCheckedModels<IconLibVM.IconProductionWrapper>()
            .map {
                it.prod
            }
        if (data.isEmpty()) {
            ToastUtils.showShort(StringDecoder.decode(""))
        } else if (SessionManager.hasAnyVip()) {
            applyIcons(data)
        } else {
            // 非会员：会员页回调后延迟弹出广告弹窗，再应用图标
            VipActivityManage.setCallback {
                lifecycleScope.launch {
                    // Waits half a second after the callback before showing the dialog, whose
                    // callback applies the icons captured at click time.
                    delay(500)
                    IconSetAdDialog.create(this@IconLibActivity) {
                        applyIcons(data)
                    }.show()

                    // Removes the callback after one use, so a later VIP page result does not show
                    // the dialog again.
                    VipActivityManage.setCallback(null)
                }
            }

            // The callback must be set before the VIP page opens, because it is the only route
            // from here to applying the icons for non-VIP users.
            VipActivityManage.showVipPage(this)
        }
    }

    /**
     * 应用--图标制作集合
     * -
     * @param data List<IconProduction>
     */
    private fun applyIcons(data: List<IconProduction>) {
        ShortcutsManager.enqueueProductions(data)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, IconLibActivity::class.java))
        }
    }
}
