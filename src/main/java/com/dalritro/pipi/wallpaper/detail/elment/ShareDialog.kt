/*
 * Shows a bottom share sheet. Its two icons each pass the context to ShareManager.shareWebpage
 * with a different target code, and the cancel text just closes the sheet.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.dialog_share.view.*

class ShareDialog(var mContext: Context, var belongType: Int = 0, var wallPaperBean: WallPaperBean? = null) :
    BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    override fun onCreate() {
        super.onCreate()
        // Sharing does not dismiss the sheet; the chat icon passes 0 and the friends icon passes
        // 1.
        popupImplView.imgShareWxChat.setOnClickListener {
            ShareManager.shareWebpage(mContext, 0)
        }
        popupImplView.imgShareWxFriends.setOnClickListener {
            ShareManager.shareWebpage(mContext, 1)
        }
        popupImplView.tvCancel.setOnClickListener {
            dismiss()
        }

    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
    }
}
