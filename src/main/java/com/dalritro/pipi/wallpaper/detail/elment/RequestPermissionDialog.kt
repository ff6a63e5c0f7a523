/*
 * Explains that a permission is needed and offers two buttons: the left one only dismisses, and
 * the right one starts an activity for this app's package and then dismisses. The intent is built
 * fresh on each click, with its action and target chosen by the running SDK level. dialogCallBack
 * can be set fluently through withDialogCallBack.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DataCallback
import unnamed.StringDecoder

/**
 * 权限请求提示弹框
 */
class RequestPermissionDialog(var myContext: Context) : BaseCenterPopupView(myContext) {

    var dialogCallBack: DataCallback<String>? = null

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            this@RequestPermissionDialog.dismiss()
        }

        popupImplView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // FLAG_ACTIVITY_NEW_TASK is needed because myContext may not be an Activity, and
            // starting an activity from a non-Activity context without this flag throws.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.action = StringDecoder.decode("")
                // The URI carries the app's own package name as its scheme-specific part, with no
                // fragment.
                intent.data = Uri.fromParts(StringDecoder.decode(""), myContext.packageName, null)
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                // Older SDK levels target an explicit component instead and pass the package name
                // as an extra.
                intent.action = StringDecoder.decode("")
                intent.setClassName(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                )
                intent.putExtra(StringDecoder.decode(""), myContext.packageName)
            }
            // The activity is started before the popup dismisses itself.
            myContext.startActivity(intent)


            this@RequestPermissionDialog.dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialog_request_permission

    /**
     * Returns this so the callback can be set in a chain right after construction.
     */
    fun withDialogCallBack(callback: DataCallback<String>?): RequestPermissionDialog {
        dialogCallBack = callback
        return this
    }
}
