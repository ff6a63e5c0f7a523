/*
 * Lists the same author content as AuthorPictureFragment, but loadData requests the current page
 * with 0 as the last argument. Taps open the detail screen tagged AUTHOR_VIEW.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PreviewParams

class AuthorVideoFragment : AuthorPictureFragment {

    /**
     * The no-argument constructor lets the system re-create the fragment.
     */
    constructor() : super()

    constructor(authorName: String) : super(authorName)

    override fun loadData() {
       homePresenter.loadRecommendWallPapers( page,authorName, 0)
    }

    override fun openDetail(authorWallPaper: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.openDetail(
            requireContext(),
            PreviewParams(authorWallPaper, position),
            pageTag = PageTag.AUTHOR_VIEW,
            type = 0
        )
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
