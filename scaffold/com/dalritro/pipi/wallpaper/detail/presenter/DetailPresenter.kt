// Temporary scaffold for DetailPresenter (detail, A03), in the shape of the detail branch.
package com.dalritro.pipi.wallpaper.detail.presenter

import android.content.Context
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.PreviewParams

class DetailPresenter {
    enum class TargetScene { COMMON, SET_TEXT_LOCK, SET_CHARGE_ANIM }

    companion object {
        fun openDetail(
            context: Context,
            params: PreviewParams,
            type: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            extraIds: IntArray? = null,
            targetScene: TargetScene = TargetScene.COMMON
        ) {}
    }
}
