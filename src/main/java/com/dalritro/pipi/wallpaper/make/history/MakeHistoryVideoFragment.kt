/*
 * Reuses the picture history fragment's paging, refresh and grid unchanged. It swaps only the
 * request for video history and opens details with type 0.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PreviewParams

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {

    override fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.openDetail(
            requireContext(),
            PreviewParams(list, position),
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 0
        )
    }

    override fun initView() {
        // page is the counter that the parent advances in onPagedWallPapers and resets on refresh.
        presenter.requestMakeVideoHistory(page)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
