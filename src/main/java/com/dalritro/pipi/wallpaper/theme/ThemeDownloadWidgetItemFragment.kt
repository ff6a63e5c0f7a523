/*
 * Shows a theme's wallpaper and widget preview images in a vertical list and, when the save button
 * is tapped, asks for storage read/write permission and downloads the theme's files. The list is
 * built once in initView from the theme given to setTheme, so setTheme has to be called before
 * initView for any items to appear. initObservers attaches the adapter and initStatus wires the
 * button. A tracking event is sent on each tap and again when the download callback fires,
 * followed by a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*
import unnamed.DataCallback
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetItemBean

class ThemeDownloadWidgetItemFragment : BaseFragment() {
    private val adapter = ThemeDownloadWidgetAdapter()
    /**
     * When this is null the list stays empty and requestDownload stops at its count check.
     */
    private var theme: ThemeBean? = null

    override fun getLayoutId() = R.layout.fragment_theme_download_widget_item

    override fun onStart() {
        super.onStart()
    }

    override fun initView() {
        val list = mutableListOf<WidgetItemBean>()
        theme?.wps?.forEach {
            list.add(WidgetItemBean(it.wpUrl))
        }
        theme?.widgets?.forEach {
            // Widgets without a cover URL add no item, so the list can be shorter than wallpapers
            // plus widgets. For example, 2 wallpapers and 3 widgets with one null cover give 4
            // items.
            list.add(WidgetItemBean(it.coverUrl ?: return@forEach))
        }
        adapter.setList(list)

    }

    fun setTheme(theme: ThemeBean?) {
        this.theme = theme
    }

    override fun initObservers() {
        widgetDownloadRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        widgetDownloadRecyclerView.adapter = adapter
    }

    override fun initStatus() {
        tvSave.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    resource = "${theme?.id ?: ""}"
                )
            )
            requestDownload()
        }
    }

    private fun requestDownload() {
        // Counts wallpapers plus widgets, treating a missing list as zero. With nothing to save, a
        // toast is shown and no permission is requested. This count includes widgets without
        // covers.
        if ((theme?.wps?.size ?: 0) + (theme?.widgets?.size ?: 0) <= 0){
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // The download is only built after permission is granted, and only while both the
                // theme and the fragment's context are non-null.
                theme?.let { bean ->
                    context?.let {
                        // The Int passed to the callback is not read here. The callback only
                        // tracks an event and shows a toast.
                        ThemeDownloadHelper(ThemeDownloadHelper.buildThemeDownloads(it, bean),
                            DataCallback { p: Int ->
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        resource = "${theme?.id ?: ""}"
                                    )
                                )
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }).startDownload()
                    }
                }
            }

            override fun onDenied() {

            }
        })
    }

    fun getTheme(): ThemeBean? {
        return theme
    }
}
