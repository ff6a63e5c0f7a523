/*
 * Runs when a download finishes: it first hides the adapter's progress UI, then hands the
 * activity, wallpaper type and bean to WallPaperModuleHelper.downloadForSet.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 下载完成回调
 */
class BaseDetailAdapterDownloadComplete(
    private val adapter: BaseDetailAdapter,
    private val wallPaperBean: WallPaperBean
) : Function0<Unit> {
    override fun invoke() {
        adapter.hideDownloadProgress()
        WallPaperModuleHelper.downloadForSet(
            adapter.activity,
            adapter.getWallpaperType(),
            wallPaperBean
        )
    }
}
