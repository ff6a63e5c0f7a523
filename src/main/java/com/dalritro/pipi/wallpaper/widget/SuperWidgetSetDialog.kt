/*
 * A bottom popup with two actions that reports the user's choice to the caller as an integer code
 * through the ValueListener. Closing sends 0, the wallpaper button sends 100 and the widget button
 * sends 200. Only closing dismisses the popup; the other two leave it open so the caller can
 * respond, for example by calling markWallpaperApplied.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.ColorParser
import unnamed.ValueListener
import unnamed.Executable
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(context: Context, private val callback: ValueListener<Int>) : BaseBottomPopupView(context), Executable {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set
    }

    /**
     * The init hooks run after the base setup, so the views from getImplLayoutId exist before
     * listeners are attached.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        initObservers()
    }

    override fun initData() {

    }

    override fun initView() {
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Code 0 means closed without a choice, and it is sent before dismiss.
            callback.call(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            // Codes 100 and 200 do not dismiss; the caller decides what happens next.
            callback.call(100)
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }

    override fun initObservers() {

    }

    fun markWallpaperApplied() {
        findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
            // Disabling clicks stops the button from sending 100 again.
            isClickable = false
            text = StringDecoder.decode("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        }
    }
}
