/*
 * Shows a centred tutorial popup where the close icon only dismisses it, while the confirm button
 * dismisses it and then opens the course video widget.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.CourseVideoLauncher

class ThemeSetupTutorialDialog(var mContext: Context) :  BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_setup_tutorial
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            // mContext is the constructor's context, kept as a property so this click handler can
            // still pass it after dismiss().
            CourseVideoLauncher.showWidget(mContext)
        }

    }

}
