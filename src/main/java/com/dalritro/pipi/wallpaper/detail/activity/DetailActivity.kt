/*
 * Activity that builds a DetailPresenter from its intent, attaches a DetailView to itself, and
 * forwards start, resume, stop and destroy to that view. A shared counter rises in initViews and
 * falls in onDestroy, so other code can ask whether any instance is alive. Results coming back
 * from an activity started with a request code become a WallpaperSetEvent on EventBus.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import org.greenrobot.eventbus.EventBus
import unnamed.WallpaperSetEvent

/**
 * 壁纸详情页：上下翻页浏览壁纸，设置、下载、收藏、分享
 */
class DetailActivity : BaseActivity() {

    private val detailView = DetailView()
    private lateinit var presenter: DetailPresenter

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initViews() {
        super.initViews()
        // Paired with the decrement in onDestroy. With two detail pages open, count is 2, and
        // isActive stays true until both are destroyed.
        SHARED_STATE.count++
        presenter = DetailPresenter(intent)
        detailView.setPresenter(presenter)
        detailView.attach(this)
    }

    fun getExtraIds(): IntArray? = presenter.extraIds

    override fun onStart() {
        super.onStart()
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        detailView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        SHARED_STATE.count--
        detailView.onDestroy()
    }

    /** 系统动态壁纸选择页返回：请求码是打开它时的场景 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode and data are ignored. The event instead carries a live check from
        // isVideoWallpaperActive together with the request code.
        EventBus.getDefault().post(
            WallpaperSetEvent(WallPaperModuleHelper.isVideoWallpaperActive(this), requestCode)
        )
    }

    /** 是否有详情页开着 */
    object SHARED_STATE {
        var count = 0
        fun isActive(): Boolean = count > 0
    }
}
