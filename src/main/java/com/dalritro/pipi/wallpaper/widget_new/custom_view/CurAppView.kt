/*
 * Row showing the chosen quick-start app. A tap opens AppSelect4QuickStartDialog with the stored
 * app list, and the picked app is shown and reported through QuickStartAppListener.
 * setLocalAppList must be called before the tap for the dialog to receive the list.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.DialogBuilder

/**
 * 快捷启动：当前选中的应用，点击后换一个应用
 */
class CurAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface QuickStartAppListener {
        fun onQuickStartAppSelected(bean: QuickStartAppBean)
    }

    private var listener: QuickStartAppListener? = null
    private var localAppList: ArrayList<QuickStartAppBean>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_cur_app, this)
        setOnClickListener { chooseApp() }
    }

    fun setListener(listener: QuickStartAppListener) {
        this.listener = listener
    }

    fun setLocalAppList(list: ArrayList<QuickStartAppBean>?) {
        localAppList = list
    }

    fun setQuickStartApp(bean: QuickStartAppBean) {
        findViewById<TextView>(R.id.tvAppName).text = bean.appName
        val icon = findViewById<ImageView>(R.id.ivAppIcon)
        when {
            // A bitmap takes priority over a resource id; with neither, the icon is cleared so no
            // earlier app's image remains.
            bean.bitmap != null -> icon.setImageBitmap(bean.bitmap)
            bean.resId != 0 -> icon.setImageResource(bean.resId)
            else -> icon.setImageDrawable(null)
        }
    }

    private fun chooseApp() {
        // A tap does nothing when the context is not an Activity.
        val activity = context as? Activity ?: return
        val dialog = AppSelect4QuickStartDialog(activity).apply {
            curAppList = localAppList
            listener = AppSelect4QuickStartDialog.OnItemSelectedListener { _, appModel ->
                val bean = QuickStartAppBean(appModel.appPackName.orEmpty(), appModel.appName.orEmpty())
                setQuickStartApp(bean)
                // The qualified this is needed because inside apply the bare name listener means
                // the dialog's own field.
                this@CurAppView.listener?.onQuickStartAppSelected(bean)
            }
        }
        DialogBuilder.Builder(activity).asCustom(dialog).show()
    }
}
