/*
 * Bottom popup that shows whether Bluetooth is on and whether the draw-over-apps permission is
 * granted, and sends users to turn each on. While shown it observes the host activity's lifecycle,
 * and every ON_START re-reads both states and restyles the status labels. Clicks, dismissal and
 * destruction each send a tracking event through updateContent. Only the setting button reports
 * back, passing 0 to resultCallback and closing the popup, and only while overlay permission is
 * granted.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import unnamed.ColorParser
import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.ActivityLauncher
import unnamed.ActivityLifecycleTracker
import unnamed.ValueListener
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * title, message and buttonText are not put on screen by this class; they are only attached to
 * every tracked event.
 */
@SuppressLint("ViewConstructor")
class AirpodsPermissionDialog constructor(
    context: Context, private val title: String = "", private val message: String = "",
    private val buttonText: String = "",
    private val resultCallback: ValueListener<Int>
) : BaseBottomPopupView(context) {

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getImplLayoutId(): Int = R.layout.dialog_airpods_permission

    /**
     * The observer is added on each show and removed in onDismiss; adding it to an already-started
     * activity delivers ON_START at once, which gives the first refresh. A host that is not an
     * AppCompatActivity gets no refresh at all.
     */
    override fun onShow() {
        (context as? AppCompatActivity)?.lifecycle?.addObserver(lifecycleObserver)
        (getCachedView(R.id.close) as ImageView).setOnClickListener { dismiss() }
        (getCachedView(R.id.tvBluetoothOpen) as TextView).setOnClickListener {
            // When Bluetooth is already on, the tap sends no event and opens nothing.
            if (isBluetoothOpened) return@setOnClickListener
            updateContent(
                StringDecoder.decode(""),
                entryType = StringDecoder.decode(""),
                permissionStatus = if (isWindowOverlayGranted) StringDecoder.decode("") else ""
            )
            //去打开蓝牙
            ActivityLauncher.openBluetooth(context, 200)
        }
        (getCachedView(R.id.tvWindowOpen) as TextView).setOnClickListener {
            if (isWindowOverlayGranted) return@setOnClickListener
            updateContent(
                StringDecoder.decode(""),
                entryType = StringDecoder.decode(""),
                permissionStatus = if (isWindowOverlayGranted) StringDecoder.decode("") else ""
            )
            //授予浮窗权限
            ActivityLifecycleTracker.markResetPending()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Nothing happens here; the status changes only when the activity's next ON_START
                // runs the refresh.
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
        (getCachedView(R.id.tvBluetoothGuide) as TextView).setOnClickListener {
            //去小组件开启蓝牙教程视频播放页面
            CourseVideoLauncher.showNewBluetooth(context)
        }
        (getCachedView(R.id.abSetting) as AddWidgetButton).setOnClickListener {
            // Checks the live permission again rather than relying on the button being hidden, so
            // resultCallback is never called without the permission.
            if (!isWindowOverlayGranted) {
                return@setOnClickListener
            }
            resultCallback.call(0)
            dismiss()
        }
    }

    /**
     * The observer is removed first so no refresh reaches views of a dismissed popup; the
     * dismissal event is sent after the base handling.
     */
    override fun onDismiss() {
        (context as? AppCompatActivity)?.lifecycle?.removeObserver(lifecycleObserver)
        super.onDismiss()
        updateContent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            if (isWindowOverlayGranted) StringDecoder.decode("") else ""
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Differs from the dismissal event by sending an empty interactiveParam.
        updateContent(
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            if (isWindowOverlayGranted) StringDecoder.decode("") else ""
        )
    }

    /**
     * ON_START fires again when the user comes back from the Bluetooth or overlay settings
     * screens, so both statuses follow what was changed there.
     */
    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshBluetoothState()
            refreshWindowState()
        }
    }


    /**
     * 提示弹窗直接发送事件
     */
    private fun sendNotification(
        interactiveParam: String,
        interactiveContent: String,
        entryType: String,
        permissionStatus: String,
        eventName: String
    ) {
        // Each event carries this dialog's buttonText, title and message, with 0 in the fixed
        // numeric slot.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEventData(
                StringDecoder.decode(""), eventName, interactiveParam, interactiveContent,
                entryType, buttonText, 0, title, permissionStatus, errorMessage =
                message
            )
        )
    }

    /**
     * The same styling serves both rows: open means white text on no background, closed means the
     * bg_white_c14 background with a parsed text colour.
     */
    private fun applyStatusStyle(isOpen: Boolean, tvStatus: TextView) {
        if (isOpen) {
            tvStatus.setText(StringDecoder.decode(""))
            tvStatus.background = null
            tvStatus.setTextColor(Color.WHITE)
        } else {
            tvStatus.setText(StringDecoder.decode(""))
            tvStatus.setBackgroundResource(R.drawable.bg_white_c14)
            tvStatus.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        }
    }

    private fun refreshBluetoothState() {
        val isOpen = isBluetoothOpened
        (getCachedView(R.id.tvBluetoothOpen) as TextView).let {
            applyStatusStyle(isOpen, it)
        }
        (getCachedView(R.id.tvBluetoothGuide) as TextView).let {
            // The Bluetooth tutorial link is shown only while Bluetooth is off.
            it.visibility = if (isOpen) GONE else VISIBLE
        }
    }

    private fun refreshWindowState() {
        val isOpen = isWindowOverlayGranted
        (getCachedView(R.id.tvWindowOpen) as TextView).let {
            applyStatusStyle(isOpen, it)
        }
        (getCachedView(R.id.abSetting) as AddWidgetButton).let {
            // The setting button appears only once overlay permission is granted.
            it.visibility = if (isOpen) VISIBLE else GONE
        }
    }

    private val isBluetoothOpened: Boolean
        get() {
            // Evaluates to false when the service is unavailable or the device has no Bluetooth
            // adapter, because the safe calls yield null.
            return (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == true
        }

    private val isWindowOverlayGranted: Boolean
        get() {
            // Before API 23 the overlay permission is granted at install time, so it counts as
            // granted.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtils.isGrantedDrawOverlays()
            } else {
                true
            }
        }

    /**
     * Only forwards to sendNotification, filling in defaults; it changes no views.
     */
    private fun updateContent(
        interactiveParam: String,
        interactiveContent: String = StringDecoder.decode(""),
        entryType: String = "",
        permissionStatus: String = "",
        eventName: String =
            StringDecoder.decode("")
    ) {
        sendNotification(
            interactiveParam = interactiveParam,
            interactiveContent = interactiveContent,
            entryType = entryType,
            permissionStatus = permissionStatus,
            eventName = eventName
        )
    }

    fun getCachedView(id: Int): View? {
        // Same caching rule as the preview views: misses are not stored, and entries last until
        // clearCachedViews.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearCachedViews() {
        viewCache.clear()
    }

}
