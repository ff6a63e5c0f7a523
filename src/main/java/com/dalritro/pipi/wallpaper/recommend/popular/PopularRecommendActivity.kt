/*
 * Shows one popular recommended wallpaper in a horizontal list that snaps one page at a time, and
 * lets the user download it. The activity registers itself with HomePresenter as its
 * PopularRecommendListener and asks it to load data. Results come back through onDataLoaded or
 * showError. Either one hides the loading progress and then fills the adapter or shows an empty
 * view. onSetWallpaper works on the adapter's first item and shows a progress overlay while
 * DownloadHelper fetches it. onDestroy asks the adapter to release its player.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.PopularRecommendListener
import unnamed.SessionManager
import unnamed.StringDecoder

class PopularRecommendActivity : BaseActivity(), PopularRecommendListener {

    /**
     * Holds the list shown in the RecyclerView. onDataLoaded adds at most one item, so
     * adapter.data[0] in onSetWallpaper is that item.
     */
    private val adapter = PopularRecommendAdapter()
    private var presenter = HomePresenter()

    companion object {
        var isDialogShown = false
        var isAutoScrollEnabled: Boolean = false
        var refreshIntervalMillis = 120_000L
    }

    override fun getLayoutId() = R.layout.activity_popular_recommend

    fun onSetWallpaper(view: View) {
        // With an empty adapter, because nothing has loaded yet or the load failed, a toast is
        // shown and no download starts.
        if (adapter.data.size > 0) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
            val bean = adapter.data[0]
            // A download starts only when nothing exists at the wallpaper's local path. If the
            // file is already there, this method does nothing after the tracking call.
            if (!File(WallPaperModuleHelper.getWallpaperFilePath(application, bean)).exists()){
                // The overlay is hidden again only by the download callback, in onSuccess or
                // onFailed.
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.VISIBLE
                downloadWallpaper(bean)
            }
        } else {
            Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    private fun downloadWallpaper(bean: WallPaperBean) {
        DownloadHelper.download(applicationContext, bean, object : DownloadCallback<WallPaperBean> {
            // Progress updates are ignored, so the overlay stays unchanged until the download
            // completes.
            override fun onProgress(progress: Int, max: Int) {
            }

            override fun onSuccess(bean: WallPaperBean) {
                findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                val video = WallPaperModuleHelper.getWallpaperFilePath(application, bean)
                File(video).isFile
            }

            override fun onFailed() {
                // runOnUiThread keeps the view and Toast changes on the main thread, whichever
                // thread delivers the failure.
                runOnUiThread {
                    findViewById<RelativeLayout>(R.id.detailProgress).visibility = View.GONE
                    Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                }

            }
        })
    }

    override fun initViews() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            ret_type = StringDecoder.decode("")
        ))
        // Writes false under this preference key each time the views are set up.
        SPUtils.getInstance().put(StringDecoder.decode(""), false)
        // Registers this activity so the presenter's results reach onDataLoaded or showError.
        presenter.bindPopularListener(this)
        findViewById<RecyclerView>(R.id.popularRecyclerView).adapter = adapter
    }

    override fun initData() {
        presenter.loadPopularRecommend()
    }

    override fun initOnCreate() {
        super.initOnCreate()
        // The horizontal LinearLayoutManager and the PagerSnapHelper attached below make each
        // swipe settle on exactly one item.
        findViewById<RecyclerView>(R.id.popularRecyclerView).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // This progress stays visible until onDataLoaded or showError dismisses it.
        SessionManager.showProgress(view = this)
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.popularRecyclerView))
        findViewById<ImageView>(R.id.popularRecommendClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
            finish()
        }
        findViewById<RecyclerView>(R.id.popularRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The appended number is RecyclerView's scroll state: 0 for idle, 1 for dragging,
                // 2 for settling.
                Tag.log(StringDecoder.decode("") + newState)
            }
        })
    }




    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter's player when the activity is destroyed.
        adapter.releasePlayer()
    }

    override fun onDataLoaded(data: PopularRecommendBean) {
        SessionManager.dismissProgress(this)
        val wallpaperList = data.wallpaperList
        // For a list of five wallpapers, only element 0 is wrapped in tempList and added. The
        // return then skips the empty view. A null or empty list falls through to the empty view
        // instead.
        if (wallpaperList != null && wallpaperList.size > 0) {
            val tempList = java.util.ArrayList<WallPaperBean>()
            tempList.add(wallpaperList[0])
            adapter.addData(tempList)
            return
        }
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null).apply {
            findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
        })
    }

    override fun showError(code: Int) {
        SessionManager.dismissProgress(this)
        // The error code is not used. Every failure shows the same empty view and text as an empty
        // result.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null).apply {
            findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
        })
    }

    private fun getEmptyText() = StringDecoder.decode("")

}
