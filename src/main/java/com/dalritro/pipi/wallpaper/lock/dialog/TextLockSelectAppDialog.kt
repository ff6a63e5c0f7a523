/*
 * Shows the installed apps in a bottom-sheet grid, lets the user tick some of them, and passes the
 * ticked ones back through listener. onCreate sets up the grid, the load-more view and the click
 * handlers, then starts the load. The app list is read on a background thread, apps already stored
 * by TextLockManager are pre-marked, and the list is handed to the adapter on the main thread.
 * Each AppInfoBean's select flag holds the selection state: item clicks toggle it, convert draws
 * it, and confirm reads it.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.runOnCachedThread
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import kotlinx.android.synthetic.main.dialog_text_lock_select_app.view.*
import kotlinx.android.synthetic.main.dialog_text_lock_select_app_item.view.*

import unnamed.AdapterLoadMoreListener
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

/**
 * listener receives only the selected beans when confirm is tapped, and pageTag decides which
 * stored list seeds the initial selection.
 */
class TextLockSelectAppDialog(context: Context,
                              val pageTag: PageTag,
                              val listener: (ArrayList<AppInfoBean>) -> Unit) : BaseBottomPopupView(context) {

    private val adapter = SelectAppAdapter()
    var mContext: Context = context

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_select_app
    }

    override fun onCreate() {
        super.onCreate()
        setupRecyclerView()
        setupLoadMore()
        bindClickListeners()
        postData()
    }

    private fun setupRecyclerView() {
        // Lays out four apps per row, using the application context rather than the dialog's own
        // context.
        appListRecyclerView.layoutManager = GridLayoutManager(mContext.applicationContext, 4)
        appListRecyclerView.adapter = adapter
    }

    private fun setupLoadMore() {
        adapter.loadMoreModule.loadMoreView =
            AdapterLoadMoreListener(
                mContext.applicationContext, getNoLoadMoreHint())
        // Load-more is triggered when the list comes within 20 items of its end.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private fun bindClickListeners() {
        close.setOnClickListener {
            dismiss()
        }
        confirm.setOnClickListener {
            // Collects each bean whose select flag is set, in adapter order. If nothing is ticked,
            // an empty list is still passed to listener before the dialog closes.
            val arrayList = ArrayList<AppInfoBean>()
            adapter.data.forEach {
                if (it.select) {
                    arrayList.add(it)
                }
            }
            listener.invoke(arrayList)
            dismiss()
        }
        // Tapping an app toggles its selection
        adapter.setOnItemClickListener { _, _, position ->
            val appInfoBean = adapter.data[position]
            appInfoBean.select = !appInfoBean.select
            // Only the tapped row is rebound, so convert redraws its checkbox from the flipped
            // flag.
            adapter.notifyItemChanged(position)
        }
    }

    private fun postData() {
        // The progress overlay stays visible until the background load calls back, and setList
        // then replaces the adapter's items with the loaded list.
        clProgress.visibility = VISIBLE
        getAppData { appGroup ->
            clProgress.visibility = GONE
            adapter.setList(appGroup)
        }
    }

    // Loads the installed apps off the main thread and delivers them on the main thread
    fun getAppData(callBack: (List<AppInfoBean>) -> Unit) {
        runOnCachedThread {
            val systemAppList = ShortcutsManager.getInstalledApps(mContext.applicationContext)
            // Marking runs on the background thread before the list is posted, so the first bind
            // already shows the stored choices.
            markSelectedApps(systemAppList)
            runOnMainThread { callBack(systemAppList) }
        }
    }

    // Pre-selects the apps already chosen for the current page
    private fun markSelectedApps(appGroup: List<AppInfoBean>) {
        val selectedPackageNames = mutableListOf<String>()
        // On the lock setting parameter page, the stored package names come straight from
        // getPackageList. On any other page they come from the beans returned by getAppList, and a
        // null result leaves nothing preselected.
        if (PageTag.LOCK_SETTING_PARAMETER == this.pageTag) {
            TextLockManager.getPackageList().forEach {
                selectedPackageNames.add(it)
            }
        } else {
            TextLockManager.getAppList()?.forEach {
                selectedPackageNames.add(it.packageName)
            }
        }
        // This step only ever sets flags to true and never clears them. For example, a stored
        // ["com.example.notes"] marks just the app with that packageName.
        if (selectedPackageNames.size > 0) {
            appGroup.forEach { appInfoBean ->
                if (selectedPackageNames.contains(appInfoBean.packageName)) {
                    appInfoBean.select = true
                }
            }
        }
    }

    private fun getNoLoadMoreHint(): String = StringDecoder.decrypt("")


    inner class SelectAppAdapter :
        BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.dialog_text_lock_select_app_item),
        LoadMoreModule {

        // The checkbox only mirrors select, while the item click listener does the toggling.
        override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
            holder.itemView.appIconImage.setImageDrawable(item.icon)
            holder.itemView.appName.text = item.label
            holder.itemView.selectedCheckBox.isChecked = item.select
        }

    }
}
