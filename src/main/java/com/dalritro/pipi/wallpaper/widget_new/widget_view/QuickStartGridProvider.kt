/*
 * Builds the edit preview for grid-style quick-launch widgets. It merges saved icons with the
 * defaults for the widget code and shows a prefix of that list in a RecyclerView grid. Edits from
 * the host, such as column count, corner radius, background, alpha, per-icon image and per-icon
 * app, are written into one shared config object and applied to the view. getWidgetKey serializes
 * that config, using the adapter's current items as its app list. Calls that go through the
 * adapter do nothing until initData has run setupRecyclerView. The adapter's selected position
 * links item clicks to the later image and app replacements.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetListener
import unnamed.WidgetUtils

/**
 * 快捷方式列表桌面小组件编辑页，负责加载已保存图标、渲染 GridLayoutManager 网格布局，
 * 并处理图标点选、列数变更、圆角/透明度/背景等编辑动作。
 *
 * 兼容 2x2 / 4x2 / 4x4 三种 Grid 桌面小组件变体，通过 widgetType 区分。
 *
 * [controller] 由父类持有，提供当前 widgetType 和已保存的配置。
 * [listener] 由外部宿主注册，接收图标点击回调。
 */
class QuickStartGridProvider(resourceConfig: ResourceConfigEntity) :
    BaseWidgetConfigView(resourceConfig) {

    /**
     * Null until setupRecyclerView runs; every later use goes through ?., so adapter-based calls
     * made before initData are ignored.
     */
    private var adapter: QuickStartGridListAdapter? = null
    /**
     * Uses the default config for the widget code when no saved config parses. Every setter
     * mutates this same object, and getWidgetKey serializes it.
     */
    private var config = controller.parseConfig(QuickStartGridConfig::class.java)
        ?: QuickStartGridConfig.createForWidgetCode(controller.code)
    /**
     * Holds the full candidate list; only the prefix sized by getMaxVisibleCount is ever shown.
     */
    private var appList: ArrayList<QuickStartAppBean> = loadAppList()
    var listener: WidgetListener? = null

    /** 返回当前在预览区选中的图标，无选中时返回 null */
    private fun getSelectedApp(): QuickStartAppBean? {
        // Returns null when the adapter does not exist yet or the selected position is negative.
        val currentList = adapter?.data ?: return null
        val position = adapter?.getSelectedPosition() ?: -1
        return if (position >= 0) currentList[position] else null
    }

    /** 加载已保存的快捷方式列表，并补充默认配置中包名未出现过的应用 */
    private fun loadAppList(): ArrayList<QuickStartAppBean> {
        // 读取已保存的配置
        val dbConfig = controller.parseConfig(
            QuickStartGridConfig::class.java
        )

        // 记录已保存图标的包名
        val uniqueAppsByPackage = HashSet<String>()
        // Saved icons come first in saved order, then the defaults whose package was not saved;
        // for example, saved [A,B] and defaults [B,C,D] give [A,B,C,D].
        val finalList = ArrayList<QuickStartAppBean>()

        // 优先添加保存的快捷图标
        if (dbConfig?.appList != null) {
            dbConfig.appList.forEach {
                finalList.add(it.toBean())
                uniqueAppsByPackage.add(it.appPackName)
            }
        }

        // 然后添加默认配置的快捷图标（如果包名未被保存过）
        val defultConfig = QuickStartGridConfig.createForWidgetCode(controller.code)
        // The package set is only checked for defaults, so repeated packages inside the saved list
        // itself are kept.
        defultConfig.appList.forEach {
            if (!uniqueAppsByPackage.contains(it.appPackName)) {
                finalList.add(it.toBean())
            }
        }

        return finalList
    }

    /** 初始化 RecyclerView 及 Adapter，绑定图标和点击回调 */
    private fun setupRecyclerView(context: Context) {
        val rv = rootView.findViewById<RecyclerView>(R.id.rcvList)
        // The grid's span count and the adapter's setItemSize both take the configured column
        // count, so cell sizing matches the grid.
        rv.layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)

        adapter = QuickStartGridListAdapter(context, controller).apply {
            // Only the widget-detail scene switches the adapter into detail mode; other scenes
            // keep its default.
            if (providerScene == WidgetProviderScene.WIDGET_DETAIL
            ) {
                setDetailScene(true)
            }
            setItemSize(config.iconColumnNum.curNum)
            setCornerRadius(config.iconCorner.corner)
        }

        rv.adapter = adapter

        // Shows only the visible prefix of appList, not the whole list.
        adapter?.setList(getVisibleApps())

        // A click marks the position as selected and redraws every row so the old highlight
        // clears, without moving any item. The listener then receives the bean, and setPhotoPath
        // and removeQuickStartApp act on this position.
        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            val selectedBean = quickAdapter.data[position] as QuickStartAppBean

            // 只更新选中状态，不移动数据
            adapter?.setSelectedPosition(position)
            adapter?.notifyDataSetChanged()

            // 通知外部选中项
            listener?.onQuickStartAppSelected(selectedBean)
        }
    }

    private fun getVisibleApps(): ArrayList<QuickStartAppBean> {
        val maxVisibleCount = getMaxVisibleCount()
        // take returns fewer items when appList is shorter; for example, 3 loaded apps with a
        // limit of 9 show 3.
        return ArrayList(appList.take(maxVisibleCount))
    }

    /** 按小组件类型和列数计算可显示的图标数量 */
    private fun getMaxVisibleCount(): Int {
        val curNum = config.iconColumnNum.curNum
        // Gives the cell count per variant and column count: 2x2 with 3 columns gives 9 and with 4
        // gives 16, 4x2 with 5 gives 10 and with 6 gives 18, and 4x4 with 5 gives 25. Any other
        // combination, or an unknown code, gives 4.
        return when (controller.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (curNum) {
                3 -> 9
                4 -> 16
                else -> 4
            }
            WidgetType.Quick_Start_Grid_42.code -> when (curNum) {
                5 -> 10
                6 -> 18
                else -> 4
            }
            WidgetType.Quick_Start_Grid_44.code -> if (curNum == 5) 25 else 4
            else -> 4
        }
    }

    override fun initData(context: Context) {
        // Creates the adapter first, then applies the background and alpha stored in the config.
        setupRecyclerView(context)
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
    }

    override fun setIconColumnNum(bean: IconColumnNumBean) {
        // Stored first so that getMaxVisibleCount below reads the new column count.
        config.iconColumnNum = bean

        // 1. 更新 GridLayoutManager 的列数
        rootView.findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(rootView.context, bean.curNum)

        // 2. 更新adapter的 列数
        adapter?.setItemSize(bean.curNum)

        val maxVisibleCount = getMaxVisibleCount()

        // 3. 先放当前显示的图标，再用包名未出现过的已加载图标补齐
        val currentList = adapter?.data ?: ArrayList()
        val finalList = ArrayList<QuickStartAppBean>()
        val uniqueApps = HashSet<String>()

        // Icons already on screen keep their order and any edits, and appList fills the rest while
        // skipping packages already present. The result is then cut to the new cell count; for
        // example, moving a 2x2 widget from 4 to 9 cells keeps the 4 shown icons and appends the
        // next 5 unseen apps.
        currentList.forEach {
            finalList.add(it)
            uniqueApps.add(it.appPackName)
        }

        appList.forEach {
            if (!uniqueApps.contains(it.appPackName)) finalList.add(it)
        }

        // 仅取需要的数量
        val displayList = ArrayList(finalList.subList(0, maxVisibleCount))

        // 4. 重新设置数据
        adapter?.setList(displayList)

        adapter?.notifyDataSetChanged()
    }

    override fun setPhotoPath(fileUrl: String) {
        // Writes the chosen image path into the selected item and redraws only that row. If the
        // selected position is out of range, the index access throws, the exception is printed and
        // the data is unchanged.
        adapter?.let { adpt ->
            try {
                // ① 当前选中位置
                val currentPosition = adpt.getSelectedPosition()

                // ② 更新该位置图标的图片路径
                adpt.data[currentPosition].fileUrl = fileUrl

                // ③ 通知 adapter 刷新
                adpt.notifyItemChanged(currentPosition)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /** 外部通过此接口将选中的应用写回当前选中图标位置 */
    override fun removeQuickStartApp(bean:QuickStartAppBean){
        adapter?.let {
            try {
                // Replaces the selected item with the given bean rather than deleting it, so the
                // list length stays the same. An out-of-range position throws, is printed, and
                // leaves the list untouched.
                val currentPosition = it.getSelectedPosition()
                // 更新数据
                it.data[currentPosition] = bean
                it.notifyItemChanged(currentPosition)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        // The choice is stored before loading, so getWidgetKey reflects it. The lambda paints the
        // same view plain white, and BackgroundColorHelper decides when to call it.
        config.backgroundColor = choose

        val imgBgView = rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.imgBg)

        BackgroundColorHelper.loadBackground(rootView.context, imgBgView, choose){
            imgBgView.setBackgroundColor(Color.WHITE)
        }
    }

    override fun setIconCorner(corner: EditConfig.IconCorner) {
        config.iconCorner = corner
        adapter?.setCornerRadius(corner.corner)
        adapter?.notifyDataSetChanged()
    }

    override fun setIconSize(alpha: Int) {
        super.setIconSize(alpha)
        // The parameter is an alpha value; it is saved in the config and applied to the background
        // image.
        config.alpha = alpha

        // Nullable lookup, so a layout without imgBg skips the alpha step.
        val imgBg: ImageView? = rootView.findViewById(com.versatile.bbzmtb.R.id.imgBg)
        if (imgBg != null) {
            BackgroundAlphaSetter.applyAlpha(imgBg, alpha)
        }
    }

    override fun setEventHandler(handler: WidgetListener) {
        listener = handler
    }

    override fun getWidgetKey(): String {
        // 直接取当前显示的列表
        val currentList = adapter?.data ?: ArrayList()
        val simplifiedList = currentList.map { it.toDbBean() }
        config.appList = ArrayList(simplifiedList)
        return GsonUtils.toJson(config)
    }

    override fun getLocalAppList(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getAppList()
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The 4x4 variant leaves out the column-count editor, while the other variants include it.
        // The photo entry gets an empty path when nothing is selected.
        return if (controller.code == WidgetType.Quick_Start_Grid_44.code) {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl?:""),
                EditConfig.Alpha(config.alpha),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        }else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.fileUrl?:""),
                EditConfig.Alpha(config.alpha),
                EditConfig.IconColumnNum(config.iconColumnNum),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        }
    }

    fun saveIconOnSaveMyWidget(){
        // Persists each shown icon through WidgetUtils.saveAppIcon before tracking.
        adapter?.data?.forEach { appBean ->
            WidgetUtils.saveAppIcon(rootView.context, appBean)
        }

        // The tracking payload holds three name lists, each joined with the same separator: all
        // local apps, the shown icons, and the shown icons with a custom image. It also carries
        // the corner radius, column count and widget code.
        val action_name = QuickStartWidgetHelper.getAppList().joinToString(StringDecoder.decode("")) { it.appName }
        val newApps = adapter?.data?.map { it.appName }?.joinToString(StringDecoder.decode(""))?:""

        // 只统计设置了自定义图片的图标
        val exactlyNewApps = adapter?.data?.filter { it.fileUrl.isNotEmpty() }?.map { it.appName }?.joinToString(StringDecoder.decode(""))?:""

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                path = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                operationContent = StringDecoder.decode(""),
                enterIconSelect = action_name,
                enterIconShow = newApps,
                trackPhotoOwnEnterIconShow = exactlyNewApps,
                cornerData = config.iconCorner.corner.toString(),
                columNum = config.iconColumnNum.curNum.toString(),
                widgetType = controller.code
            )
        )
    }


    override fun layoutResIdFor(code: String): Int {
        // Any code other than the 4x2 and 4x4 codes falls back to the 2x2 layout.
        return when (code) {
            WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
            WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
            else -> R.layout.view_widget_quick_start_grid_22_layer1
        }
    }
}
