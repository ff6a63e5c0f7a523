// Temporary scaffold for WallPaperListAdapter (feed, A02), in the shape of the feed branch.
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallPaperListAdapter(
    val activity: Activity,
    data: ArrayList<WallPaperBean>,
    var showLike: Boolean = false,
    var type: Int = 0,
    var showAd: Boolean = true,
    var tabType: Int = 0
) : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(data), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {}
}
