/*
 * Reads the detail page's inputs from the intent plus two static slots. openDetail stores the
 * preview params and the category in companion fields, then starts DetailActivity with the type,
 * ids and scene ordinal as extras. The presenter's init calls refresh, which copies those statics
 * and extras into instance fields and publishes the category to currentCategory. Because the
 * params are not in the intent, a presenter sees whatever openDetail stored last.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.BasePresenter
import unnamed.PageTagHelper
import unnamed.PreviewParams

/**
 * 详情页的数据：打开时传入的壁纸列表、壁纸类型（0 动态，1 静态）、分类和目标场景
 */
class DetailPresenter(private val intent: Intent) : BasePresenter {

    var previewParams: PreviewParams? = null
    var wallpaperType = 0
    var category: CategoryBean? = null
    var targetScene = TargetScene.COMMON
    var extraIds: IntArray? = null

    init {
        refresh()
    }

    fun refresh() {
        // Read from the companion slot written by the latest openDetail call, not from this
        // intent.
        previewParams = pendingParams
        wallpaperType = intent.getIntExtra(EXTRA_TYPE, 0)
        extraIds = intent.getIntArrayExtra(EXTRA_IDS)
        // The scene travels as an ordinal. SET_CHARGE_ANIM is sent as 2 and rebuilt by index here,
        // so the order of the enum constants must not change.
        targetScene = TargetScene.values()[intent.getIntExtra(EXTRA_SCENE, 0)]
        category = pendingCategory
        currentCategory = category
    }

    enum class TargetScene {
        COMMON,
        SET_TEXT_LOCK,
        SET_CHARGE_ANIM
    }

    companion object {
        private const val EXTRA_TYPE = "detail_type"
        private const val EXTRA_IDS = "detail_extra_ids"
        private const val EXTRA_SCENE = "detail_target_scene"

        private var pendingParams: PreviewParams? = null
        private var pendingCategory: CategoryBean? = null

        /** 当前详情页所属的分类 */
        var currentCategory: CategoryBean? = null

        /**
         * 打开壁纸详情页
         * @param type 0 动态壁纸，1 静态壁纸
         * @param extraIds 进入详情后要做的事（1 文字锁屏）
         */
        fun openDetail(
            context: Context,
            params: PreviewParams,
            type: Int = 0,
            pageTag: PageTag = PageTag.UNKNOWN,
            category: CategoryBean? = null,
            extraIds: IntArray? = null,
            targetScene: TargetScene = TargetScene.COMMON
        ) {
            pendingParams = params
            pendingCategory = category
            val intent = Intent(context, DetailActivity::class.java)
            PageTagHelper.putPageTag(intent, pageTag)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_IDS, extraIds)
            intent.putExtra(EXTRA_SCENE, targetScene.ordinal)
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
