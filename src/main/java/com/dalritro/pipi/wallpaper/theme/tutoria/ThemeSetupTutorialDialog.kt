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

    override fun bindClickListeners() {
        super.bindClickListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCreate() }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onCreate()
            CourseVideoLauncher.showWidget(mContext)
        }

    }

}
