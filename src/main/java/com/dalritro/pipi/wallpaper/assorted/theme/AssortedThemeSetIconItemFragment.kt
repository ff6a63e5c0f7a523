/*
 * Shows a theme's apps in a four-column grid so the user can choose which icons to install as
 * shortcuts. loadData sorts the theme's apps on a background thread, putting installed apps first
 * and marking only those as selectable. It then hands the list to IconListAdapter on the main
 * thread and toggles select-all. The adapter items' select flags are the shared state: the grid
 * clicks, the select-all group and getSelectedApps all read or write them. Installing copies the
 * selected items, loads each icon drawable through Glide and, once every load has answered, passes
 * the copies to ShortcutsManager.enqueueApps.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runOnCachedThread
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.DataCallback
import unnamed.DialogBuilder
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.StringDecoder

class AssortedThemeSetIconItemFragment : BaseFragment() {
    /**
     * Supplies the app list in loadData and the themeId sent with each tracked click; when it is
     * null the app list is empty and toggleAllSelect returns early.
     */
    var theme: ThemeBean? = null

    /**
     * Starts false, so the toggleAllSelect call in loadData turns select-all on and ticks every
     * installed app when the list first appears.
     */
    private var isAllSelected = false
    val adapter by lazy { IconListAdapter() }

    private fun installSelectedIcons() {
        val apps = getSelectedApps()
        // loadIcons calls back only after one response per app, so it is only given a non-empty
        // selection; otherwise a toast is shown.
        if (apps.size > 0) {
            loadIcons(apps) {
                ShortcutsManager.enqueueApps(apps)
            }
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 获取已经安装的app
     */
    private fun sortAppsByInstalled(apps: MutableList<AppInfoBean>?): MutableList<AppInfoBean> {
        // Returns installed apps first and then the rest, each group in the theme's order, and
        // sets enable2Set so only installed apps can be ticked; e.g. [A missing, B installed, C
        // installed] becomes [B, C, A]. A null list gives an empty result.
        val installAppList = mutableListOf<AppInfoBean>()
        val noInstallAppList = mutableListOf<AppInfoBean>()
        val installNameList: MutableList<String> = ArrayList()

        // Package names of installed apps, matched against each theme app's packageName below.
        ShortcutsManager.getInstalledApps(requireContext())
            .forEach {
                installNameList.add(it.packageName)
            }

        apps?.forEach {
            if (installNameList.contains(it.packageName)) {
                it.enable2Set = true
                installAppList.add(it)
            } else {
                it.enable2Set = false
                noInstallAppList.add(it)
            }
        }
        return ArrayList<AppInfoBean>().apply {
            addAll(installAppList)
            addAll(noInstallAppList)
        }
    }

    /**
     * Copies each selected item through a Gson JSON round trip, so the icon set later by loadIcons
     * goes on the copies and not on the adapter's items.
     */
    private fun getSelectedApps(): MutableList<AppInfoBean> {
        val apps = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                apps.add(GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java))
            }
        }
        return apps
    }

    // 加载所有图标，全部加载完成后回调 200
    private fun loadIcons(apps: MutableList<AppInfoBean>, callback: DataCallback<Int>) {
        // count goes up on every success and every failure, so the callback fires once, when the
        // last response arrives; with 3 apps where one fails, the third response makes count 3 and
        // calls back 200. A failed app is still passed on, just without a drawable from this load.
        var count = 0
        val size = apps.size

        apps.forEach { bean ->
            val cxt = requireContext()
            Glide.with(cxt)
                .asDrawable()
                .load(bean.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        count++
                        bean.icon = resource

                        if (count >= size) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        count++
                        if (count >= size) {
                            callback.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                })
        }
    }

    /**
     * Flips isAllSelected and the select-all image, then applies the flag only to apps with
     * enable2Set; the rest are forced unselected. With an empty list nothing changes, not even the
     * flag.
     */
    private fun toggleAllSelect() {
        if (adapter.data.size <= 0) {
            return
        }

        if (isAllSelected) {
            isAllSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            isAllSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }

        adapter.data.forEach {
            if (it.enable2Set) {
                it.select = isAllSelected
            } else {
                it.select = false
            }
        }
        // Rebinds every row so convert shows the new select flags.
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun loadData() {
        super.loadData()

        // The installed-package query runs off the main thread; the adapter is touched only back
        // on the main thread.
        runOnCachedThread {
            val apps = theme?.apps
            val changeListState = sortAppsByInstalled(apps)

            runOnMainThread {
                adapter.setList(changeListState)
                // On first load this turns select-all on; see isAllSelected.
                toggleAllSelect()
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter

        val builder = SpanUtils.with(tvGuide)
        builder.append(StringDecoder.decode("")).setUnderline().create()
    }

    override fun initToolbar() {
        super.initToolbar()
        // Each of the three click handlers records an event tagged with the theme id before
        // acting.
        tvInstallIcon.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = "${theme?.id ?: ""}"
                )
            )
            installSelectedIcons()
        }
        gpAllSelect.setGroupClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = "${theme?.id ?: ""}"
                )
            )
            toggleAllSelect()
        }
        tvGuide.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    themeId = "${theme?.id ?: ""}"
                )
            )
            DialogBuilder.Builder(requireContext())
                .setDialog(RequestShortcutPermissionDialog(requireContext())).show()
        }
    }
}
