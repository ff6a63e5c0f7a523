/*
 * Renders a list of quick-icon rows, each pairing a chosen original app with a custom theme icon
 * and name, and sends every edit back through a CustomizeQuickListener. Each row is reset to
 * default images before the item's data is applied. A row with no package name only lets the user
 * choose an app. Until then, tapping its theme icon or name shows a toast. The adapter passes
 * itself as the listener to the app-choose and name dialogs, so their results return through
 * onItemSelected and onAppNameEdited and are forwarded with the row position. bindActivity must
 * run before any click, since every dialog and the picker use activity!!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import unnamed.AppPreferences
import unnamed.CustomizeQuickListener
import unnamed.DialogBuilder
import unnamed.EventTracker
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.PictureHelper
import unnamed.StringDecoder

class CustomizeQuickIconAdapter(
    val listener: CustomizeQuickListener
) : BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.AppNameEditListener, CustomizeQuickAppChooseDlalog.ItemSelectListener {

    /**
     * Null until bindActivity is called; every click path dereferences it with !!, so a click
     * before binding throws.
     */
    private var activity: Activity? = null

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {
        bindItemViews(holder, item)
        bindClickListeners(holder, item)
    }

    /**
     * Item views are reused across rows, so the icons and clear button are reset first; without
     * this a row lacking an icon would keep the bitmap of the row previously bound to that view.
     */
    private fun bindItemViews(holder: BaseViewHolder, item: CustomizeQuickBean) = with(holder.itemView) {
        // 初始化默认样式
        findViewById<ImageView>(R.id.themeAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        findViewById<ImageView>(R.id.originalAppIcon).setImageResource(R.mipmap.customize_quick_original_app_icon)
        findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE

        // 设置自定义数据
        item.themeAppIcon?.let {
            findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(it)
        }
        // The theme name is drawn with an underline via SpanUtils and is only written when
        // non-empty.
        if (!TextUtils.isEmpty(item.themeAppName)) {
            SpanUtils.with(findViewById<TextView>(R.id.themeAppName))
                .append(item.themeAppName!!)
                .setUnderline()
                .create()
        }
        item.appIcon?.let {
            findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(it)
        }
        if (!TextUtils.isEmpty(item.appName)) {
            findViewById<TextView>(R.id.originalAppName).text = item.appName
        }
        // A non-empty package name means an app has been chosen; only then is the clear button
        // shown, and its click reports the row to listener.onItemCleared.
        if (!TextUtils.isEmpty(item.appPackName)) {
            findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners(holder: BaseViewHolder, item: CustomizeQuickBean) = with(holder.itemView) {
        // Only rows without a chosen app get the chooser click on the original icon.
        if (TextUtils.isEmpty(item.appPackName)) {
            findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                val useApps = ArrayList<String>()
                // Collects the package names set on every row in the adapter's data, so the
                // chooser knows which apps are taken. For example, rows with packages a, empty and
                // b give [a, b].
                data.forEach { if (!TextUtils.isEmpty(it.appPackName)) useApps.add(it.appPackName!!) }

                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                // The dialog receives this row's layoutPosition and the adapter as its
                // ItemSelectListener, so the chosen app comes back through onItemSelected below.
                DialogBuilder.Builder(activity!!)
                    .setCancelable(false)
                    .setTouchOutside(true)
                    .setDarkStatus(false)
                    .asCustom(CustomizeQuickAppChooseDlalog(activity!!, holder.layoutPosition, useApps, this@CustomizeQuickIconAdapter))
                    .show()
            }
        }

        findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            // Editing the theme icon requires a chosen app first; otherwise a toast appears and
            // nothing opens.
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // layoutPosition is read at click time, so it reflects the row's current place rather
            // than its place when it was bound.
            pickThemeIcon(holder.layoutPosition)
        }

        findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            if (TextUtils.isEmpty(item.appPackName)) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@setOnClickListener
            }
            // The name dialog is prefilled with the current themeAppName, and its validated result
            // returns through onAppNameEdited.
            DialogBuilder.Builder(activity!!)
                .setCancelable(false)
                .asCustom(EditAppNameDialog(activity!!, holder.layoutPosition, item.themeAppName, this@CustomizeQuickIconAdapter))
                .show()
        }

        findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            // The adapter does not modify the item here; clearing is left to the listener.
            listener.onItemCleared(holder.layoutPosition)
        }
    }

    /**
     * The picker opens only after the read/write permission is granted, using the position
     * captured at click time.
     */
    private fun pickThemeIcon(position: Int) {
        PermissionHelper.requestPermission4RW(activity!!, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                PictureHelper.pickMedia(activity!!, object :
                    OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // Only the first picked media's realPath is used. The loaded bitmap is
                        // stored on the item in place, and the updated item goes to the listener.
                        val item = getItem(position)
                        item.themeAppIcon = AppPreferences.loadBitmap(result!![0].realPath, ConvertUtils.dp2px(16f))
                        listener.onItemSelected(position, item)
                    }

                    // Cancelling the picker leaves the item unchanged.
                    override fun onCancel() {}
                })

            }

            // A denied permission also leaves the item unchanged and opens no picker.
            override fun onDenied() {}
        })
    }

    /**
     * Called by EditAppNameDialog after its checks pass. It updates the bean in place, then
     * reports through the same listener path used for icon changes.
     */
    override fun onAppNameEdited(position: Int, name: String) {
        val item = getItem(position)
        item.themeAppName = name
        listener.onItemSelected(position, item)
    }

    /**
     * Called by the chooser dialog; the item is forwarded as received, and the listener updates
     * the data.
     */
    override fun onItemSelected(position: Int, item: CustomizeQuickBean) {
        listener.onItemSelected(position, item)

    }
}
