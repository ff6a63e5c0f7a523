/*
 * Shows the selected theme's apps in a four-column grid, supports select-all, and downloads the
 * selected apps when save is tapped. Selection is held in each adapter item's select flag:
 * toggleSelectAll writes it and getSelectedApps reads it back. Saving collects the selection,
 * requests read/write permission, and only once it is granted builds and starts the downloads
 * through ThemeDownloadHelper. selectedTheme must be set before initView runs, because the list is
 * filled only there.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.DataCallback
import unnamed.EventTracker
import unnamed.StringDecoder

class ThemeDownloadIconItemFragment : BaseFragment() {
    /**
     * One lazily created adapter is shared by the grid, the select-all toggle and the selection
     * read-out, so they all see the same items.
     */
    val adapter by lazy { DownLoadIconListAdapter() }
    var selectedTheme: ThemeBean? = null
    /**
     * Starts false, so the first tap selects everything; it is flipped on every tap, not computed
     * from the item flags.
     */
    private var isAllSelected = false


    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_icon_item
    }

    override fun onStart() {
        super.onStart()
    }


    override fun initView() {
        super.initView()
        // If there is no theme or it has no apps, the grid stays empty and select-all and save
        // have nothing to act on.
        selectedTheme?.apps?.let {
            adapter.setList(it)
        }


    }

    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter

    }

    override fun initStatus() {
        super.initStatus()
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // The event is logged before the selection is checked, so it is sent even when nothing
            // is selected.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = selectedTheme?.id?.toString() ?: ""
                )
            )
            downloadSelectedApps()
        }
        requireView().findViewById<Group>(R.id.gpAllSelect).setGroupClickListener {
            toggleSelectAll()
        }
    }


    private fun toggleSelectAll() {
        // With an empty list the tap is ignored, and neither the flag nor the icon changes.
        if (adapter.data.size <= 0) return
        isAllSelected = !isAllSelected
        
        if (isAllSelected) {
            // 全选
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        } else {
            // 取消全选
            requireView().findViewById<ImageView>(R.id.tvAllSelectImage).setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        }
        
        // 更新所有app的选中状态
        adapter.data.forEach { 
            // Overwrites every item's flag, discarding any choices made item by item.
            it.select = isAllSelected
        }
        adapter.notifyDataSetChanged()
    }


    /**
     * 获取选中的app列表
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        return arrayListOf<AppInfoBean>().apply {
            adapter.data.forEach {
                if (it.select) {
                    add(it)
                }
            }
        }
    }




    /**
     * 下载选中的app
     */
    private fun downloadSelectedApps() {

        // The selection is taken before the permission request, so the download uses the selection
        // as it was when save was tapped.
        val selectedList = getSelectedApps()
        if (selectedList.isNotEmpty() ) {
            PermissionHelper.requestPermission4RW(requireActivity(),object :
                PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // With no theme, or once the fragment has lost its context, a granted
                    // permission leads to nothing and no message.
                    selectedTheme?.let {
                        context?.let { context ->
                            ThemeDownloadHelper(
                                ThemeDownloadHelper.buildAppDownloads(context, selectedList, it),
                                DataCallback{
                                    // Reads selectedTheme again when the callback runs, instead of
                                    // using the theme captured above.
                                    EventTracker.track(
                                        StringDecoder.decode(""),
                                        EventTracker.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            contentId = selectedTheme?.id?.toString() ?: ""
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
        } else {
            // Shown when save is tapped with no app selected.
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

}
