/*
 * Shows a centered popup for editing one row's theme app name, prefilled with the current name. On
 * confirm, empty input or input of 10 or more characters shows a toast and keeps the dialog open.
 * Otherwise the name and the row position given at construction go to AppNameEditListener, and the
 * dialog closes. Cancel and close dismiss without a callback.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * layoutPosition is not used by the dialog itself; it is passed back unchanged so the listener can
 * locate the row.
 */
class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: AppNameEditListener
) : BaseCenterPopupView(activity) {

    interface AppNameEditListener {
        fun onAppNameEdited(position: Int, name: String)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_edit_app_name

    override fun onCreate() {
        super.onCreate()

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        findViewById<EditText>(R.id.editAppNameEditText).setText(appName)
        // Places the cursor after the prefilled text. For example, "Clock" puts the selection at
        // index 5.
        findViewById<EditText>(R.id.editAppNameEditText).setSelection(findViewById<EditText>(R.id.editAppNameEditText).text.toString().length)
        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener {
            submitAppName()
        }
    }

    private fun submitAppName() {
        val name = findViewById<EditText>(R.id.editAppNameEditText).text.toString()
        if (!TextUtils.isEmpty(name)) {
            // Ten characters or more are rejected, so nine is the longest accepted. For example,
            // "Calculator" (10) shows the toast and keeps the dialog open.
            if (name.length >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }

            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The listener is called before dismiss; the adapter then updates its bean and
            // forwards it.
            callback?.onAppNameEdited(layoutPosition, name)

            dismiss()

        } else {
            // Empty input shows a toast and leaves the dialog open.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }
}
