/*
 * Bottom popup that offers VIP for a theme. onCreate fills in the author photo and name from the
 * theme's author, then wires the close and grant buttons. Grant opens the VIP screen through
 * VipActivityManage with a new EventHelper and then dismisses the popup. Close only dismisses it.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import kotlinx.android.synthetic.main.dialog_open_vip_for_theme.view.*
import unnamed.GlideLoader

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) :
    BaseBottomPopupView(mContext) {

    public override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }

    public override fun onCreate() {
        super.onCreate()
        // A null author, headUrl or name leaves the matching view as the layout defines it.
        themeBean.author?.let {
            it.headUrl?.let { url ->
                GlideLoader.with(mContext).load(url).into(imgAuthorPhoto)
            }
            it.name?.let { text ->
                tvAuthorName.text = text
            }
        }
        // Method references keep the click handling in named functions rather than inline lambdas.
        imgClose.setOnClickListener(this::onCloseClick)

        tvGrantVip.setOnClickListener(this::onGrantVipClick)
    }

    private fun onGrantVipClick(view: View) {
        VipActivityManage.openVipActivity(mContext, EventHelper())
        this.dismiss()
    }

    private fun onCloseClick(view: View) {
        this.dismiss()
    }
}
