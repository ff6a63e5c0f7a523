/*
 * Shows a bottom popup with the actions for one theme: close, apply the wallpaper, or open a
 * follow-up dialog for icons or widgets. Each button click logs a tracking event tagged with the
 * theme's id before it acts. Results reach the caller through customCallBack: 100 when the
 * wallpaper button is pressed and 0 whenever the popup is dismissed. onCreate wires the listeners,
 * updateWallpaperButton can later lock the wallpaper button, and onDestroy logs one last event.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.ValueListener
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.Executable
import unnamed.ColorParser
import unnamed.StringDecoder

class ThemeSetDialog(var mContext: AppCompatActivity, var themeBean: ThemeBean, var customCallBack: ValueListener<Int>) :
    BaseBottomPopupView(mContext), Executable {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    override fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    resourceId = themeBean.id.toString()
                )
            )
            dismiss()
        }

        findViewById<BLTextView>(R.id.tvSetWallpaper).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    resourceId = themeBean.id.toString()
                )
            )
            // Sends 100 without dismissing, so the popup stays open and the caller decides what
            // happens next; a later dismissal still sends 0.
            customCallBack.call(100)
        }
        findViewById<BLTextView>(R.id.tvSetIcon).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    resourceId = themeBean.id.toString()
                )
            )
            // The follow-up dialog is destroyed when it is dismissed, and this popup stays open
            // underneath it.
            DialogBuilder.Builder(mContext).isDestroyOnDismiss(true).asCustom(
                ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean)
            ).show()
        }
        findViewById<BLTextView>(R.id.tvSetWidget).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    resourceId = themeBean.id.toString()
                )
            )
            // Uses the same dialog as the icon button, with an extra argument of 1; that argument
            // is the only difference between the two calls.
            DialogBuilder.Builder(mContext).isDestroyOnDismiss(true).asCustom(
                ThemeSetIconAndWidgetDialog(mContext as AppCompatActivity, themeBean, 1)
            ).show()
        }
    }

    override fun initObservers() {
    }

    /**
     * super.onCreate runs first so the layout from getImplLayoutId is in place before
     * bindClickListeners looks up its views.
     */
    override fun onCreate() {
        super.onCreate()
        initViews()
        initData()
        bindClickListeners()
        initObservers()
    }

    /**
     * Logs after the base teardown, still tagged with the theme id, so the event fires once per
     * popup lifetime.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),

                state = StringDecoder.decode(""),
                resourceId = themeBean.id.toString()
            )
        )
    }

    /**
     * Acts only when the flag is true; false leaves the button as it is and does not re-enable a
     * button that was already locked. Setting isClickable to false blocks further presses, and the
     * safe call skips the update if the view is not found.
     */
    fun updateWallpaperButton(isWallpaperSet: Boolean) {
        if (isWallpaperSet) {
            findViewById<BLTextView>(R.id.tvSetWallpaper)?.let { textView ->
                textView.isClickable = false
                textView.text =StringDecoder.decode("")
                textView.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                textView.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            }
        }
    }

    /**
     * Every dismissal reports 0, including the one from the close button.
     */
    override fun onDismiss() {
        super.onDismiss()
        customCallBack.call(0)
    }
}
