/*
 * Drives the editable preview of a quick-start bar widget. It inflates a layout chosen by widget
 * code, binds up to four QuickStartAppBar views from the saved bar items, and tracks which bar the
 * user tapped. Edits from the editor (app, photo, background color, alpha, text color) go to the
 * selected bar or the shared background and are written into the lazily loaded config, which
 * getWidgetKey serializes to JSON. initData must run first, because it fills the bars list and
 * installs the click handlers. saveIconOnSaveMyWidget writes each bar's bitmap to disk and reports
 * a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import unnamed.ColorParser
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ImageFilePaths
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.ResourceConfigEntity
import unnamed.WidgetListener

/**
 * Edit view for the quick-start bar widget family; keeps the listener, the per-widget config and
 * the bar views.
 */
class QuickStartBarEditProvider(widgetConfig: ResourceConfigEntity) : BaseWidgetConfigView(widgetConfig) {
    /**
     * Set through setEventHandler or setListener; it receives the bean of a newly selected bar.
     */
    private var listener: WidgetListener? = null


    // Saved configuration of this widget, or the default one for its type
    private val configLazy: Lazy<QuickStartBarConfig> = lazy {
        // Runs on the first getLazyConfig call, so every later edit mutates this same instance.
        controller.parseConfig(QuickStartBarConfig::class.java)
            ?: QuickStartBarConfig.ofWidgetType(controller.code)
    }
    /**
     * A separate instance built eagerly from the widget type; it is read only by the fallback in
     * setBackgroundChoose, and edits made through getLazyConfig do not reach it.
     */
    private val config: QuickStartBarConfig =
        QuickStartBarConfig.ofWidgetType(controller.code)


    /**
     * initData fills this in the order appBar1 to appBar4, skipping views that are absent; until
     * then getWidgetKey and saveIconOnSaveMyWidget see no bars.
     */
    private val bars = ArrayList<QuickStartAppBar>()


    // Id of the selected bar; changing it updates the selection state and notifies the listener
    private var selectedId: Int by Delegates.observable(R.id.appBar1) { _, _, newValue ->
        bars.forEach { it.isSelected = it.id == newValue }
        // The listener fires only when the selected bar has a bound bean, so tapping an empty bar
        // changes the highlight without notifying anyone.
        val selectedAppBean = findSelectedAppBean()
        if (selectedAppBean != null) {
            listener?.onQuickStartAppSelected(selectedAppBean)
        }
    }

    private fun findSelectedAppBean(): QuickStartAppBean? {
        // Searches rootView by id rather than the bars list, and returns null if no view has that
        // id or the view has no bean.
        return rootView.findViewById<QuickStartAppBar>(selectedId)?.getQuickStartAppBean()
    }

    private fun getLazyConfig(): QuickStartBarConfig {
        return configLazy.value
    }

    private fun saveBitmap(bean: QuickStartAppBean) {
        // Beans without a bitmap write nothing.
        val bitmap = bean.bitmap ?: return
        val ctx = rootView.context
        // The file name comes from the package name, so two beans with the same package write the
        // same file.
        val appIconPath = ImageFilePaths.getFilePath(
            ctx, bean.appPackName.replace(
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
        // Deleting before recreating means the PNG is written into a fresh empty file.
        if (FileUtils.isFileExists(appIconPath)) {
            FileUtils.delete(appIconPath)
        }
        if (FileUtils.createOrExistsFile(appIconPath)) {
            val file = File(appIconPath)
            val fos = FileOutputStream(file)
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } else {
            // The file could not be created, so the icon is only logged and not saved.
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + appIconPath)
        }
    }

    override fun getWidgetKey(): String {
        // Empty bars are dropped. If bar 2 is empty, bars 1, 3 and 4 become items 0, 1 and 2, and
        // on the next initData they bind to appBar1 through appBar3.
        val barList = arrayListOf<QuickStartApp4DbBean>()
        bars.forEach { appBar ->
            val quickStartAppBean = appBar.getQuickStartAppBean()
            if (quickStartAppBean != null) {
                barList.add(
                    QuickStartApp4DbBean(
                        quickStartAppBean.appPackName,
                        quickStartAppBean.appName,
                        quickStartAppBean.fileUrl,
                    )
                )
            }
        }
        // The JSON is built from the whole lazy config, so it also carries the colors and alpha
        // set by other methods.
        getLazyConfig().barItems = barList
        return GsonUtils.toJson(getLazyConfig())
    }

    override fun removeQuickStartApp(bean: QuickStartAppBean) {
        // The superclass handling runs before the selected bar is rebound.
        super.removeQuickStartApp(bean)
        val appBar =
            rootView.findViewById<QuickStartAppBar>(selectedId) ?: return
        // If the removed package matches a built-in default, its drawable ids are copied so the
        // bar shows the bundled icon.
        val defaultList = QuickStartWidgetHelper.getDefaultBarWidgetList()
        val defaultBean = defaultList.firstOrNull {
            it.appPackName == bean.appPackName
        }
        val oldBean = appBar.getQuickStartAppBean()
        if (defaultBean != null) {
            bean.resId = defaultBean.resId
            bean.horizontalResId = defaultBean.horizontalResId
            bean.verticalResId = defaultBean.verticalResId
        }
        // The bar keeps its existing photo; a bar that had no bean gets an empty fileUrl.
        bean.fileUrl = oldBean?.fileUrl ?: ""
        appBar.bindAppBean(bean)
    }

    override fun getDefaultSize(): Size {
        val bar = rootView.findViewById<QuickStartAppBar>(selectedId)
        // A direction of 0 gives Size(3, 4); any other value gives Size(4, 3).
        return if (bar.getDirection() == 0) {
            Size(3, 4)
        } else {
            Size(4, 3)
        }
    }

    override fun applyColor(bean: ColorBean) {
        // The color is stored even for codes 42, 12 and 21, which skip the clock update below.
        getLazyConfig().textColor = bean
        if (controller.code != WidgetType.Quick_Start_Bar_42.code &&
            controller.code != WidgetType.Quick_Start_Bar_12.code &&
            controller.code != WidgetType.Quick_Start_Bar_21.code
        ) {
            // Each clock is optional and missing ids are skipped; the lambda sets a parsed
            // fallback color.
            rootView.findViewById<TextClock>(R.id.textClock1)?.let {
                TextColorHelper.applyTextColor(it, bean) {
                    it.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock2)?.let {
                TextColorHelper.applyTextColor(it, bean) {
                    it.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock3)?.let {
                TextColorHelper.applyTextColor(it, bean) {
                    it.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                }
            }
            rootView.findViewById<TextClock>(R.id.textClock4)?.let {
                TextColorHelper.applyTextColor(it, bean) {
                    it.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                }
            }
        }
    }

    fun getListener(): WidgetListener? = listener

    /**
     * The value is stored as the config alpha and applied to the ivBg background view, not to the
     * icons.
     */
    override fun setIconSize(alpha: Int) {
        super.setIconSize(alpha)
        getLazyConfig().alpha = alpha
        rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)?.let {
            BackgroundAlphaSetter.setAlpha(it, alpha)
        }
    }

    override fun setEventHandler(widgetListener: WidgetListener) {
        listener = widgetListener
    }

    override fun getLocalAppList(): ArrayList<QuickStartAppBean> =
        QuickStartWidgetHelper.getDefaultBarAppList()

    override fun getEditConfigs(): List<EditConfig> {
        // This may be null when nothing is bound; AppSelect receives it as is.
        val data = findSelectedAppBean()
        // Codes 12 and 21 offer only app and photo, code 42 adds background and alpha, and every
        // other code also offers text color, matching the three codes applyColor leaves without
        // clocks.
        return if (controller.code == WidgetType.Quick_Start_Bar_12.code ||
            controller.code == WidgetType.Quick_Start_Bar_21.code
        ) {
            val list = listOf(
                EditConfig.AppSelect(data),
                EditConfig.PhotoSelect(),
            )
            list
        } else {
            if (controller.code == WidgetType.Quick_Start_Bar_42.code) {
                val list = listOf(
                    EditConfig.AppSelect(data),
                    EditConfig.PhotoSelect(),
                    EditConfig.BackgroundColor(getLazyConfig().backgroundColor),
                    EditConfig.Alpha(getLazyConfig().alpha)
                )
                list
            } else {
                val list = listOf(
                    EditConfig.AppSelect(data),
                    EditConfig.PhotoSelect(),
                    EditConfig.BackgroundColor(getLazyConfig().backgroundColor),
                    EditConfig.Alpha(getLazyConfig().alpha),
                    EditConfig.TextColor(getLazyConfig().textColor)
                )
                list
            }

        }
    }

    override fun initData(context: Context) {
        // Applies the saved background first; setBackgroundChoose writes the same value back into
        // the config.
        setBackgroundChoose(getLazyConfig().backgroundColor)

        val appBar1 = rootView.findViewById<QuickStartAppBar>(R.id.appBar1)
        val appBar2 = rootView.findViewById<QuickStartAppBar>(R.id.appBar2)
        val appBar3 = rootView.findViewById<QuickStartAppBar>(R.id.appBar3)
        val appBar4 = rootView.findViewById<QuickStartAppBar>(R.id.appBar4)
        val defaultList = QuickStartWidgetHelper.getDefaultBarWidgetList()
        // Only items 0 to 3 bind a bar, so any further items are ignored. Drawable ids come from
        // the default list by package, and unknown packages get 0.
        getLazyConfig().barItems.forEachIndexed { index, it ->
            val defaultBean = defaultList.firstOrNull { defaultBean ->
                defaultBean.appPackName == it.appPackName
            }
            val bean = QuickStartAppBean(
                appPackName = it.appPackName,
                appName = it.appName,
                resId = defaultBean?.resId ?: 0,
                horizontalResId = defaultBean?.horizontalResId ?: 0,
                verticalResId = defaultBean?.verticalResId ?: 0,
                fileUrl = it.fileUrl,
                bitmap = if (FileUtils.isFileExists(it.getPath())) {
                    BitmapFactory.decodeFile(it.getPath())
                } else {
                    null
                }
            )
            when (index) {
                0 -> {
                    appBar1?.bindAppBean(bean)
                }

                1 -> {
                    appBar2?.bindAppBean(bean)
                }

                2 -> {
                    appBar3?.bindAppBean(bean)
                }

                3 -> {
                    appBar4?.bindAppBean(bean)
                }
            }
        }
        // This order fixes the order of items in getWidgetKey and of names in the tracking event.
        appBar1?.let { bars.add(it) }
        appBar2?.let { bars.add(it) }
        appBar3?.let { bars.add(it) }
        appBar4?.let { bars.add(it) }

        appBar1?.setOnClickListener {
            selectedId = it.id
        }
        appBar2?.setOnClickListener {
            selectedId = it.id
        }
        appBar3?.setOnClickListener {
            selectedId = it.id
        }
        appBar4?.setOnClickListener {
            selectedId = it.id
        }

        // Delegates.observable calls its callback on every assignment, even when the value is
        // unchanged, so this always highlights bar 1 and notifies the listener if that bar has a
        // bean.
        if (providerScene == WidgetProviderScene.WIDGET_DETAIL) {
            selectedId = R.id.appBar1
        }
    }

    override fun layoutResIdFor(code: String): Int {
        // Any code not matched here, including an unknown one, gets the 22 layout.
        return if (code == WidgetType.Quick_Start_Bar_12.code) {
            R.layout.view_widget_quick_start_bar_12_1_preview
        } else if (code == WidgetType.Quick_Start_Bar_21.code) {
            R.layout.view_widget_quick_start_bar_21_1_preview
        } else if (code == WidgetType.Quick_Start_Bar_42.code) {
            R.layout.view_widget_quick_start_bar_42_1
        } else if (code == WidgetType.Quick_Start_Bar_44.code) {
            R.layout.layout_widget_quick_start_bar_44_1_preview
        } else {
            R.layout.layout_widget_quick_start_bar_22_1_preview
        }
    }

    fun setListener(widgetListener: WidgetListener?) {
        listener = widgetListener
    }

    override fun setPhotoPath(fileUrl: String) {
        // Nothing happens if the selected view is missing or has no bean.
        val appBar = rootView.findViewById<QuickStartAppBar>(selectedId) ?: return
        appBar.getQuickStartAppBean()?.let {
            it.fileUrl = fileUrl
            // The bean is mutated in place, then rebound so the view shows the new photo.
            appBar.bindAppBean(it)
        }
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        // The config is updated only when ivBg exists; without that view the choice is dropped.
        rootView.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)?.let {
            getLazyConfig().backgroundColor = choose
            BackgroundColorHelper.applyBackgroundColor(
                rootView.context,
                it,
                choose
            ) {
                // The fallback reads the eagerly built config and passes an empty string when its
                // color is null.
                it.setBackgroundColor(ColorParser.parseColorOrDefault(config.backgroundColor.color ?: ""))
            }
        }
    }

    fun saveIconOnSaveMyWidget() {
        // Icons are written for every bar that has a bean, before the event is built.
        bars.forEach {
            it.getQuickStartAppBean()?.let { bean -> saveBitmap(bean) }
        }
        val action_name = QuickStartWidgetHelper.getDefaultBarAppList().map {
            it.appName
        }.joinToString(StringDecoder.decode(""))
        // Kotlin's joinToString renders a null element as "null", so an empty bar shows up that
        // way in this string.
        val after = bars.map {
            it.getQuickStartAppBean()?.appName
        }.joinToString(StringDecoder.decode(""))
        // Only bars with a non-empty fileUrl count as having a chosen photo.
        val selectedBars = bars.filter {
            it.getQuickStartAppBean() != null && it.getQuickStartAppBean()?.fileUrl?.isNotEmpty() == true
        }
        val selectedStrings = selectedBars.map {
            it.getQuickStartAppBean()?.appName
        }.joinToString(StringDecoder.decode(""))
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action_name,
                after,
                selectedStrings,
                widgetCode = controller.code
            )
        )
    }
}
