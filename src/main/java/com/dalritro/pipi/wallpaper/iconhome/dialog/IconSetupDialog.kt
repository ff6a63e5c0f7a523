/*
 * Shows a bottom sheet with a theme's apps in a four-column grid, lets the user check the icons to
 * apply, and passes the checked apps, with their icons loaded from each app's url, to
 * ShortcutsManager. onCreate binds the layout, wires the buttons and builds the list. The setup
 * button runs checkVipAndSetup, then applySelectedIcons, getSelectedList, loadIcons and finally
 * ShortcutsManager.enqueueApps. The setupRequested flag lets a finished ad skip the VIP gate
 * later. Unless model.fromThemeAct is set, ShortcutsManager.register in onCreate is paired with
 * unregister in onDismiss.
 */
package com.dalritro.pipi.wallpaper.iconhome.dialog

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.databinding.DialogIconSetupBinding
import com.dalritro.pipi.wallpaper.databinding.ItemDialogIconSetupIconBinding
import com.dalritro.pipi.wallpaper.databinding.ItemDialogIconSetupIconUnclickableBinding
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import com.dalritro.pipi.wallpaper.widget_new.utils.AppListHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.ValueListener
import unnamed.DialogBuilder
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.ThemeConfig
import unnamed.clickNoRepeat
import unnamed.intDpToPx
import unnamed.load

class IconSetupDialog(private val activity: FragmentActivity, private val model: ThemeConfig): BottomPopupView(activity) {

    private lateinit var binding: DialogIconSetupBinding

    companion object {
        /**
         * Touching outside never closes the sheet, and the !! asserts that the builder's show
         * returns a non-null popup.
         */
        fun show(activity: FragmentActivity, model: ThemeConfig): BasePopupView {
            return DialogBuilder.Builder(activity)
                .dismissOnTouchOutside(false)
                .setPopupView(IconSetupDialog(activity, model))
                .show()!!

        }
    }

    /**
     * Returns only rows that are both checked in the adapter and flagged select, as Gson JSON
     * round-trip copies, so icons set later in loadIcons land on new objects rather than on the
     * adapter's models. The result is empty when nothing is checked.
     */
    private fun getSelectedList(): List<AppInfoBean> {
        if (binding.recyclerView.bindingAdapter.checkedCount == 0) return mutableListOf()
        val selectList = mutableListOf<AppInfoBean>()
        binding.recyclerView.bindingAdapter.getCheckedModels<AppInfoBean>().forEach {
            if (it.select) {
                val bean = GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java)
                selectList.add(bean)
            }
        }
        return selectList
    }

    // 依次加载图标，全部加载完成后回调
    private fun loadIcons(selectList: List<AppInfoBean>, callback: ValueListener<Int>) {
        // All requests start at once and can finish in any order; the shared counter counts
        // successes and failures alike, so the callback fires once with 200 when the last one
        // ends. With an empty list it never fires, which applySelectedIcons rules out.
        val totalCount = selectList.size
        var loadedCount = 0

        selectList.forEach { bean ->
            Glide.with(context)
                .asDrawable()
                .load(bean.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        icon: Drawable,
                        animation: Transition<in Drawable>?
                    ) {
                        loadedCount++
                        bean.icon = icon
                        if (loadedCount >= totalCount) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failed bean keeps whatever icon it had, but it still counts toward
                        // completion, so a single bad url cannot stall the callback.
                        loadedCount++
                        if (loadedCount >= totalCount) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    /**
     * 验证并设置Dialog （VIP或广告限制）
     */
    private fun checkVipAndSetup() {
        // The gate applies only when the user has no VIP, the theme is not free and no ad has yet
        // been completed in this dialog. Otherwise it goes straight to applySelectedIcons.
        if (!SessionManager.hasAnyVip() && !model.freeSet && !setupRequested) {
            // The registered action waits 500 ms, then offers the ad dialog. Finishing the ad sets
            // setupRequested and applies the icons. The action then clears itself so it runs at
            // most once.
            VipActivityManage.setPendingAction {
                postDelayed({
                    IconSetAdDialog.create(activity) {
                        setupRequested = true
                        applySelectedIcons()
                    }.show()
                    VipActivityManage.setPendingAction(null)
                }, 500)
            }
            // Must run before VipActivityManage.show so that BaseVipActivity.helper already holds
            // this source when the VIP page opens.
            reportPageEvent()
            VipActivityManage.show(context)
            return
        }
        applySelectedIcons()
    }

    private fun initList() {
        // Sets up four columns with a 6 dp horizontal divider.
        binding.recyclerView.grid(4).divider {
            setDivider(intDpToPx(6))
            orientation = DividerOrientation.HORIZONTAL
        }.setup {
            //按是否可设置区分两种布局
            addType<AppInfoBean> {
                // Apps that cannot be set get a separate layout, and because only the settable
                // layout is passed to setCheckableType, those rows can never be checked.
                if (enable2Set) {
                    R.layout.item_dialog_icon_setup_icon
                } else {
                    R.layout.item_dialog_icon_setup_icon_unclickable
                }
            }
            setCheckableType(R.layout.item_dialog_icon_setup_icon)

            //设置item视图点击监听器
            onClick(R.id.csl_icon_set_item) {
                val item = getModel<AppInfoBean>()
                //切换选中状态
                setChecked(layoutPosition, !item.select)
            }

            /**
             * 选择状态变化时同步数据和全选按钮
             */
            onChecked { position, checked, isAllChecked ->
                val item = getModel<AppInfoBean>(position)
                // Even when the checked state of an unsettable row changes, its model stays
                // untouched. notifyItemChanged rebinds the row so selectedView reflects the new
                // select value.
                if (item.enable2Set) {
                    item.select = checked
                    notifyItemChanged(position)
                    binding.selectAllView.isSelected = isAllChecked
                }
            }

            //填充item视图数据
            onBind {
                when (itemViewType) {
                    R.layout.item_dialog_icon_setup_icon -> {
                        val msgBinding = ItemDialogIconSetupIconBinding.bind(itemView)
                        val item = getModel<AppInfoBean>()
                        msgBinding.iconView.load(item.url ?: "", 0, false)
                        msgBinding.labelView.text = item.label
                        msgBinding.selectedView.isSelected = item.select
                    }
                    R.layout.item_dialog_icon_setup_icon_unclickable -> {
                        val msgBinding = ItemDialogIconSetupIconUnclickableBinding.bind(itemView)
                        val item = getModel<AppInfoBean>()
                        msgBinding.iconView.load(item.url ?: "", 0, false)
                        msgBinding.labelView.text = item.label
                    }
                }
            }
        }

        // Settable apps come first, then unavailable ones. Apps already flagged select are checked
        // by index, and checkedAll(true) then checks all checkable rows as well.
        val enableList = getEnableApps(model.theme.apps)
        binding.recyclerView.models = enableList
        enableList.forEachIndexed { index, appInfoBean ->
            if (appInfoBean.select) {
                binding.recyclerView.bindingAdapter.setChecked(index, true)
            }
        }
        binding.recyclerView.bindingAdapter.checkedAll(true)
    }

    private fun applySelectedIcons() {
        val selectList = getSelectedList()
        // With nothing selected, a toast is shown and no icons are loaded.
        if (selectList.isEmpty()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // The result code is ignored, so every selected app is enqueued even when some of its icon
        // loads failed.
        loadIcons(selectList, object : ValueListener<Int> {
            override fun call(code: Int) {
                ShortcutsManager.enqueueApps(selectList)
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // Registration is skipped when opened from the theme activity, and onDismiss mirrors this
        // check.
        if (!model.fromThemeAct) {
            ShortcutsManager.register(context)
        }
        binding = DialogIconSetupBinding.bind(popupImplView)

        binding.permissionButton.setOnClickListener {
            DialogBuilder.Builder(context)
                .setPopupView(RequestShortcutPermissionDialog(context))
                .show()
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.selectAllView.setOnClickListener {
            val adapter = binding.recyclerView.bindingAdapter
            // Toggles between checking and unchecking every checkable row, based on whether all of
            // them are checked now.
            adapter.checkedAll(!binding.recyclerView.bindingAdapter.isCheckedAll())
        }
        binding.setupButton.clickNoRepeat {
            checkVipAndSetup()
        }

        initList()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (!model.fromThemeAct) {
            ShortcutsManager.unregister(context)
        }
        // Clears any pending ad action so that a VIP page closed after this dialog is gone does
        // not try to show the ad dialog.
        VipActivityManage.setPendingAction(null)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_icon_setup
    }

    // 记录进入会员页时的来源事件
    private fun reportPageEvent() {
        val helper = EventHelper()
        helper.bean = model.theme

        // The source flags are checked in order, so fromThemeAct wins over fromBatchCreation when
        // both are set.
        helper.fromPage = StringDecoder.decode(when {
            model.fromThemeAct -> ""
            model.fromBatchCreation -> ""
            else -> ""
        })
        // Stored in a static field on BaseVipActivity, so it stays in effect until something else
        // replaces it.
        BaseVipActivity.helper = helper
    }


    private var setupRequested = false // 看完广告后置为 true，之后设置不再拦截

    /**
     * Marks each bean in place: enable2Set is true only if its packageName appears in
     * AppListHelper's package list. A null input gives an empty list. The original order is kept
     * within each of the two groups, e.g. [A(no), B(yes), C(yes)] becomes [B, C, A].
     */
    private fun getEnableApps(mutableList: MutableList<AppInfoBean>?): MutableList<AppInfoBean> {
        val packageNameList = AppListHelper.getPackageNames(context)
        val enableAppList: MutableList<AppInfoBean> = mutableListOf()
        val unablePackageNameList: MutableList<AppInfoBean> = mutableListOf()
        mutableList?.forEach {
            if (packageNameList.contains(it.packageName)) {
                it.enable2Set = true
                enableAppList.add(it)
            } else {
                it.enable2Set = false
                unablePackageNameList.add(it)
            }
        }
        val list = mutableListOf<AppInfoBean>()
        list.addAll(enableAppList)
        list.addAll(unablePackageNameList)
        return list
    }
}
