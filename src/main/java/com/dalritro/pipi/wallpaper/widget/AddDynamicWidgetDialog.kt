/*
 * A centered popup for adding a dynamic wallpaper widget, with its width capped at the screen
 * width minus 32dp. The close button and the add button each report an event and then dismiss the
 * popup. The add button then asks Widget4DynamicWallpaperManager to add the widget, using the
 * context held by the constructor. Teardown saves a flag through SessionManager and reports one
 * more event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder

class AddDynamicWidgetDialog(var mContext: Context) : BaseCenterPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080px screen at density 3 gives 1080 − 96 = 984px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )

            dismiss()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )

            dismiss()

            // Runs after dismiss(), so the popup is already closing when the add request starts.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because this sits in onDestroy and not in a click handler, it is not tied to either
        // button.
        SessionManager.saveFlag()

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), extend1 = StringDecoder.decode(""))
        )
    }
}
