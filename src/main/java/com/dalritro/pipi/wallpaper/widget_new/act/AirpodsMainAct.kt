/*
 * Hosts the screen where the user picks an AirPods widget style and types a custom device name,
 * with a live preview and a pop-up preview. The widget list is loaded asynchronously through a
 * WidgetController; the activity registers itself as its callback, and the progress indicator
 * stays up until onWidgetListLoaded or onStateChanged dismisses it. Choosing a style goes through
 * selectStyle, which refreshes both previews and recomputes the three tracking fields that every
 * reportState event and the permission dialog read. Saving writes an AirpodsConfig through
 * AirpodsManager and then reloads it, so the name field, the style filter and the close button
 * reflect what was stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import unnamed.ColorParser
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import kotlinx.android.synthetic.main.activity_airpods_main.*
import unnamed.AirpodsItem
import unnamed.ValueListener
import unnamed.CourseVideoLauncher
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WidgetController
import unnamed.WidgetView

/**
 * Screen for choosing the AirPods widget style and its custom name.
 */
class AirpodsMainAct : BaseWidgetActivity(), WidgetView {
    /**
     * Built on first access; at that point it registers this activity as airpodsCallback, so
     * loaded data comes back to this instance.
     */
    private val presenter by lazy {
        WidgetController().apply {
            airpodsCallback = this@AirpodsMainAct
        }
    }

    /**
     * Holds the style list and the selected position; getSelectedItem returns null when nothing
     * valid is selected, and every caller returns early in that case.
     */
    private val styleAdapter = AirpodsStyleAdapter()
    private var stateTitle = ""        // 当前小组件名称（状态埋点）
    private var currentWidgetCode = ""  // 当前小组件编码
    private var statusText = ""         // 是否会员状态文案（状态埋点）

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored from saved state: restart from the launcher
        if (savedInstanceState != null) {
            // Clears the activity stack and opens the launcher with a boolean extra, so a restored
            // instance does not carry on with its stale state.
            ActivityUtils.finishAllActivities()
            val intent = Intent(this, MyLauncherActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), true)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    override fun initOnCreate() {
        super.initOnCreate()
        // The same dimension is used for width and height, so the widget container is forced to a
        // square.
        val size = getDimenPixelSize(this, R.dimen.pipi_dp_360)
        wsAirpodsContainer.setForceWidgetSize(
            intArrayOf(size, size)
        )
        // Runs before the adapter is attached to the list, so the stored widget code is already
        // set as the filter when data arrives.
        loadConfig()

        // Style list
        rvStyle.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvStyle.adapter = styleAdapter

        // Preview label style
        SpanUtils.with(tvPreview)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()

        // Problem label style
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Below Android 12 (API 31) both problem labels are hidden; from Android 12 on, the
            // longer label is built as coloured spans.
            tvProblem.visibility = View.GONE
            tvProblemD.visibility = View.GONE
        } else {
            SpanUtils.with(tvProblemD)
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setFontSize(14, true)
                .setClickSpan(ColorParser.parseColorOrDefault(StringDecoder.decode("")), false) {
                    // Only the span with the click handler reacts to a tap; the other spans are
                    // just coloured text.
                    CourseVideoLauncher.showNewBluetooth(this@AirpodsMainAct)
                }
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .create()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reloads the stored config whenever the activity is brought back with a new intent, so
        // the name field and the style filter are not stale.
        loadConfig()
    }

    override fun showPermissionDialog(vipLevel: Int) {
        // The dialog receives the tracking values computed by the latest selectStyle. A result of
        // 0 saves the widget; any other result does nothing here.
        val dialog = AirpodsPermissionDialog(this, stateTitle, currentWidgetCode, statusText, ValueListener<Int> { type ->
            if (type == 0) saveWidget()
        })
        DialogBuilder.Builder(this).setDialog(dialog).show()
    }

    override fun onStateChanged(type: Int) {
        // Every state type only dismisses the progress indicator shown by initData.
        SessionManager.dismissProgress(this)
    }

    override fun initData() {
        super.initData()
        SessionManager.showProgress(view = this)
        // The progress shown just above is dismissed in onWidgetListLoaded or onStateChanged.
        presenter.loadAirpodsWidgets()
    }

    override fun onWidgetListLoaded(list: ArrayList<AirpodsItem>) {
        // Dismisses progress before the empty check, so an empty result still clears the spinner.
        SessionManager.dismissProgress(this)

        if (list.isEmpty()) return
        styleAdapter.setList(list)
        // Preselects the entry whose widget code matches getWidgetName. For codes [a, b, c] with
        // name b, index is 1; with no match, indexOfFirst returns -1 and the first style is used.
        val index = list.indexOfFirst {
            it.widgetInfo.widgetCode == getWidgetName()
        }
        selectStyle(if (index >= 0) index else 0)
        // Runs after selectStyle, so the event carries tracking state for the preselected item.
        reportState(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun initBackListener() {
        super.initBackListener()
        close.setOnClickListener { finish() }
        tvPreview.setOnClickListener {
            reportState(StringDecoder.decode(""))
            airpodsPopView.apply {
                visibility = View.VISIBLE
                showAirpods()
            }
        }
        tvClose.setOnClickListener {
            // Clears the stored config and then reloads it, which resets the name field, the
            // filter and the close button's visibility.
            AirpodsManager.getInstance().clearConfig()
            loadConfig()
        }
        abSetting.setOnClickListener {
            reportState(StringDecoder.decode(""))
            // Does nothing when no style is selected.
            val item = styleAdapter.getSelectedItem() ?: return@setOnClickListener
            presenter.openWidgetEntry(this, widgetInfoBean = item.widgetInfo, eventType = 4)
        }
        airpodsPopView.onDismissListener = (object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                airpodsPopView.visibility = View.GONE
            }
        })
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            if (styleAdapter.data[position].widgetInfo.widgetCode == styleAdapter.getSelectedItem()?.widgetInfo?.widgetCode) return@setOnItemClickListener

            // Style
            val style = styleAdapter.data[position].style
            airpodsPreview.setStyleByCode(style.resName)
            selectStyle(position)
            // Comes after selectStyle, so the event carries the tracking state of the newly
            // selected style.
            reportState(StringDecoder.decode(""), name = style.recordName)
        }
        etName.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(text: String) {
                updatePreview(text)
            }
        })
    }

    /**
     * Order matters: the selection is set first, both previews are shown at full battery, the
     * preview name is reapplied, and the tracking fields are recomputed last.
     */
    private fun selectStyle(position: Int) {
        styleAdapter.setSelectedPosition(position)
        val item = styleAdapter.getSelectedItem() ?: return

        // Add button state
        super.updateVipIcon(item.widgetInfo, abSetting)

        // Set AirpodsView 100%
        airpodsPreview.apply {
            setStyleByCode(item.widgetInfo.widgetCode ?: "")
            updateBattery(100, true)
        }
        // set PopView 100%
        airpodsPopView.apply {
            setAirpodsText(item.widgetInfo.widgetCode ?: "", )
            setAirpodsState(100, true)
        }

        updatePreview(etName.text.toString())
        updateTrackState()
    }

    // Recomputes the state values attached to tracking events
    private fun updateTrackState() {
        val item = styleAdapter.getSelectedItem() ?: return
        val widgetCode = item.widgetInfo.widgetCode ?: ""
        // The title depends on the widget category; only the first category case also checks
        // whether the selected code differs from getWidgetName, and unmatched categories give an
        // empty title.
        stateTitle = if (getWidgetCategory() == StringDecoder.decode("")) {
            if (widgetCode != getWidgetName()) {
                StringDecoder.decode("") + getWidgetName()
            } else {
                StringDecoder.decode("") + getWidgetCategory()
            }
        } else if (getWidgetCategory() == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else if (getWidgetCategory() == StringDecoder.decode("")) {
            StringDecoder.decode("")
        } else {
            ""
        }
        currentWidgetCode = widgetCode
        // A missing vipStatus counts as 2, which takes the else branch below.
        val vipStatus = item.widgetInfo.vipStatus ?: 2
        // The status text depends on the VIP status only when the user has no VIP and the status
        // is not 2. For example, status 1 gives the text for 1, while status 0 also depends on
        // NewAppWidgetManager.isEnabled.
        statusText = if (!SessionManager.hasAnyVip() && vipStatus != 2) {
            when (vipStatus) {
                0 -> if (!NewAppWidgetManager.isEnabled) StringDecoder.decode("") else StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> ""
            }
        } else {
            StringDecoder.decode("")
        }
    }

    private fun loadConfig() {
        refreshCloseVisibility()
        val config = AirpodsManager.getInstance().loadConfig()
        etName.setText(config.customName)
        styleAdapter.setFilterCode(config.widgetCode)
    }

    private fun refreshCloseVisibility() {
        // The clear button is visible only while a stored config exists.
        tvClose.visibility = if (AirpodsManager.getInstance().hasConfig()) View.VISIBLE else View.GONE
    }

    private fun updatePreview(previewName: String) {
        // An empty name falls back to a default label, and the same name is sent to both previews
        // so they stay in step.
        val name = if (previewName.isEmpty()) StringDecoder.decode("") else previewName
        airpodsPopView.setAirpodsLabel(name)
        airpodsPreview.setDeviceName(name)
    }

    private fun saveWidget() {
        // Saves only when a style is selected; a missing widget code becomes an empty string and a
        // null name an empty one.
        val item = styleAdapter.getSelectedItem() ?: return
        val config = AirpodsConfig(
            widgetCode = item.widgetInfo.widgetCode ?: "",
            customName = etName.text?.toString().orEmpty()
        )
        AirpodsManager.getInstance().saveConfig(config)
        ToastUtils.showShort(StringDecoder.decode(""))
        // Reloading after the save shows the close button and applies the stored filter straight
        // away.
        loadConfig()

        reportState(
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(if (config.customName.isNotEmpty()) "" else "")
        )
    }

    /**
     * Every event includes stateTitle, statusText and currentWidgetCode, so these must be
     * refreshed through selectStyle before reporting.
     */
    private fun reportState(
        page: String,
        mode: String = StringDecoder.decode(""),
        name: String = "",
        styleCode: String = "",
        source: String = StringDecoder.decode("")
    ) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventType = StringDecoder.decode(""),
                source = source,
                action = page,
                mode = mode,
                name = name,
                styleCode = styleCode,
                stateTitle = stateTitle,
                videoState = statusText,
                widgetState = currentWidgetCode
            )
        )
    }

    companion object Launcher {
        fun startWithCode(context: Context, page: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), page)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                // NEW_TASK lets this start the activity from a context that is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        fun startWithCodes(context: Context, widgetCode: String, page: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), page)
                // Unlike the other launchers, this one also passes the widget code.
                putExtra(StringDecoder.decode(""), widgetCode)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }

        fun startSimple(context: Context, page: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                // Unlike startWithCode, this adds no NEW_TASK flag, so the context is expected to
                // be an activity.
                putExtra(StringDecoder.decode(""), page)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }
}
