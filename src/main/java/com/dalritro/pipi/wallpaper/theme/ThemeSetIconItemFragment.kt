/*
 * Shows a theme's apps in a four-column grid where the user picks apps, then loads the chosen
 * apps' icons and passes them to ShortcutsManager. loadData sorts the apps on a background thread:
 * apps whose package appears in ShortcutsManager.getActiveApps come first and are the only ones
 * marked as eligible. It then fills the adapter on the main thread. The allSelected flag and each
 * item's select field link the select-all toggle to the install button. The install button copies
 * the selected items, loads each icon URL with Glide, and enqueues the copies once every load has
 * finished or failed.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runOnCachedThread
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.DataCallback
import unnamed.DialogBuilder
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.StringDecoder

class ThemeSetIconItemFragment :
    BaseFragment() {

    /**
     * Tracks the select-all state, which toggleSelectAll flips on each call. Because it starts
     * false, the first toggle after loading selects every eligible app.
     */
    private var allSelected = false

    val adapter: IconListAdapter by lazy {
        IconListAdapter()
    }

    /**
     * Must be set before loadData runs; if it is null, the grid ends up empty.
     */
    var themeBean: ThemeBean? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun loadData() {
        super.loadData()
        runOnCachedThread {
            // Sorting runs off the main thread; only the adapter update is posted back to it.
            val changeListState = sortApps(themeBean?.apps)
            runOnMainThread {
                try {

                    adapter.setList(changeListState)
                    // Runs right after the list is filled, so every eligible app starts selected
                    // and the select-all image shows the chosen state.
                    toggleSelectAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun initObservers() {
        super.initObservers()

        // Four columns per row.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter

        SpanUtils.with(tvGuide)
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    override fun initToolbar() {
        super.initToolbar()
        tvInstallIcon.setOnClickListener {
            EventTracker.事件上传(
                StringDecoder.decode(""),
                EventTracker.buildTrackParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            loadAppIcons()
        }

        // Each tap flips between selecting every eligible app and clearing all selections.
        gpAllSelect.setGroupClickListener {
            EventTracker.事件上传(
                StringDecoder.decode(""),
                EventTracker.buildTrackParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            toggleSelectAll()
        }

        tvGuide.setOnClickListener {
            EventTracker.事件上传(
                StringDecoder.decode(""),
                EventTracker.buildTrackParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = (themeBean?.id ?: "").toString()
                )
            )
            DialogBuilder.Builder(requireContext())
                .setPopupView(RequestShortcutPermissionDialog(requireContext()))
                .show()
        }


    }

    override fun initStatus() {
        super.initStatus()
    }


    private fun sortApps(appList: List<AppInfoBean>?): List<AppInfoBean>? {
        // Both buckets keep the input order, so the result lists active apps first in their
        // original order, then the rest.
        var activeApps: MutableList<AppInfoBean> = ArrayList()
        var otherApps: MutableList<AppInfoBean> = ArrayList()

        var setActiveAppPackageList: List<String> = ArrayList()
        for (activeAppPackageInfo in ShortcutsManager.getActiveApps(requireContext())) {
            setActiveAppPackageList = setActiveAppPackageList.plus(activeAppPackageInfo.packageName)
        }

        // A null list yields an empty list, not null.
        if (appList != null) {
            for (appInfoBean in appList) {
                if (setActiveAppPackageList.contains(appInfoBean.packageName)) {
                    // enable2Set is rewritten on every sort, so an app that is no longer active
                    // loses eligibility. With active packages {a, c} and input [a, b, c], the
                    // result is [a, c, b], with only a and c marked eligible.
                    appInfoBean.enable2Set = true
                    activeApps.add(appInfoBean)
                } else {
                    appInfoBean.enable2Set = false
                    otherApps.add(appInfoBean)
                }
            }
        }

        val list: MutableList<AppInfoBean> = ArrayList()
        list.addAll(activeApps)
        list.addAll(otherApps)
        return list
    }

    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val selectedList: MutableList<AppInfoBean> = ArrayList()
        for (appInfoBean in adapter.data) {
            if (appInfoBean.select) {
                // The JSON round trip creates a separate object, so setting the icon on the copy
                // later leaves the adapter's rows untouched.
                val copy: AppInfoBean =
                    GsonUtils.fromJson(GsonUtils.toJson(appInfoBean), AppInfoBean::class.java)
                selectedList.add(copy)
            }
        }
        return selectedList
    }

    /**
     * 加载应用图标
     *
     * @param appList   应用列表
     */
    private fun loadIcons(
        appList: MutableList<AppInfoBean>,
        callback: DataCallback<Int>
    ) {
        // The counter goes up for both successful and failed loads, so the callback fires once
        // when the last request settles. For example, with 3 apps where 2 load and 1 fails, the
        // third completion reaches 3 and triggers it.
        var currentCount = 0
        // With an empty list, no request starts and the callback never fires; loadAppIcons avoids
        // this by checking the size first.
        val totalCount = appList.size
        for (appInfoBean in appList) {
            Glide.with(requireContext())
                .asDrawable()
                .load(appInfoBean.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        drawable: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        currentCount++
                        appInfoBean.icon = drawable
                        if (currentCount >= totalCount) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        currentCount++
                        if (currentCount >= totalCount) {
                            callback.call(200)
                        }
                    }

                    // Cleared requests are not counted toward totalCount.
                    override fun onLoadCleared(errorDrawable: Drawable?) {

                    }

                })
        }
    }

    /**
     * 加应用图标
     */
    private fun loadAppIcons() {
        val selectedList: MutableList<AppInfoBean> = getSelectedApps()
        if (selectedList.size > 0) {
            // Enqueuing waits until every icon request has succeeded or failed, so apps whose load
            // failed are queued without an icon.
            loadIcons(selectedList) {
                ShortcutsManager.enqueueApps(selectedList)
            }
        } else {
            // The toast is shown when nothing is selected.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    private fun toggleSelectAll() {
        try {
            // With no data, the method returns without flipping allSelected, so a later toggle
            // still starts from the unselected state.
            if (adapter.data.size > 0) {
                allSelected = if (allSelected) {
                    // Works on the whole fragment view; requireView throws if the view is gone,
                    // and the surrounding catch absorbs that.
                    requireView().findViewById<ImageView>(R.id.tvAllSelectImage)
                        .setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                    false
                } else {
                    requireView().findViewById<ImageView>(R.id.tvAllSelectImage)
                        .setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                    true
                }
                for (appInfoBean in adapter.data) {
                    // Ineligible apps are forced to unselected in both directions, so select-all
                    // can never pick an app that is not active.
                    if (appInfoBean.enable2Set) {
                        appInfoBean.select = allSelected
                    } else {
                        appInfoBean.select = false
                    }
                }
                // Redraws every row because any item's select value may have changed.
                adapter.notifyDataSetChanged()
            } else {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
