/*
 * Shows a paged list of daily recommendations with pull-to-refresh and load-more. HomePresenter is
 * asked for a page number, and results come back through the DayRecommendView callbacks
 * onDayListLoaded or showEmptyState, which fill RecommendTimeAdapter and then advance or close
 * paging. Refresh sets the page counter back to 1, and each non-empty page increments it, so
 * initData requests whatever page the counter currently holds. The companion starts the screen
 * with a push flag and checks whether an intent carries JSON push data with a flag set.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean

import kotlinx.android.synthetic.main.activity_day_recommend.*

import org.json.JSONObject

import unnamed.AdapterLoadMoreListener
import unnamed.DayRecommendView
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder

class DayRecommendActivity : BaseActivity(), DayRecommendView {

    override fun getLayoutId() = R.layout.activity_day_recommend

    private val timeAdapter = RecommendTimeAdapter()
    private var presenter = HomePresenter()
    /**
     * Page to request next. Page 1 replaces the adapter contents, and any higher page is appended.
     */
    private var page = 1

    override fun initOnCreate() {
        super.initOnCreate()
        timeRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        SessionManager.showProgress(view = this)
        refreshDayRecommend.setRefreshHeader(ClassicsHeader(this))
        refreshDayRecommend.setOnRefreshListener {
            // Resetting to 1 makes the following load replace the list instead of appending to it.
            page = 1
            initData()
        }
    }

    override fun initBackListener() {
        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack?.setOnClickListener {
            this.onBackPressed()
        }
    }

    override fun initViews() {
        super.initViews()
        //event tracker
        EventTracker.全局捕获埋点事件(
            StringDecoder.decode(""), EventTracker.buildEventParams(
                eventName = StringDecoder.decode(""),
                eventId = StringDecoder.decode(""),
                sourcePageId = StringDecoder.decode(""),
            )
        )
        presenter.bindDayRecommendListener(this)
        timeAdapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(this, getSourceName())
        // Load-more fires when one item is left before the end of the list, so the next page
        // starts loading just before the user reaches the bottom.
        timeAdapter.loadMoreModule.preLoadNumber = 1
        timeAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        timeRecyclerView.adapter = timeAdapter
    }

    private fun onLoadMore() {
        initData()
    }


    override fun initData() {
        presenter.loadDayRecommendList(page)
    }

    private fun getSourceName() = StringDecoder.decode("")

    override fun onDayListLoaded(result: DayRecommendListBean) {
        // Posts the work to the UI thread, because the adapter and refresh-view changes below must
        // run there.
        runOnUiThread {
            showDayList(result)
        }
    }
    
    private fun showDayList(result: DayRecommendListBean) {
        SessionManager.dismissProgress(this)
        // A null list leaves paging untouched: page is not advanced, and load-more is neither
        // completed nor ended.
        if (result.list == null) return
        if (page == 1) {
            finishRefresh7()
            // Only the first item of the first page gets type 1. Items on later pages are appended
            // with their types unchanged.
            result.list?.firstOrNull()?.setType(1)
            timeAdapter.setList(result.list)
        } else {
            timeAdapter.addData(result.list!!)
        }
        // An empty page ends load-more, including an empty first page, which clears the list.
        // Otherwise page advances: after page 1 returns items, page becomes 2 for the next load.
        if (result.list!!.size == 0) {
            timeAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun showEmptyState(result: Int) {
        // On the first page the list is replaced by an empty view showing getEmptyText. On later
        // pages only load-more is completed, and page stays the same, so the next load-more asks
        // for the same page again.
        if (page == 1) {
            SessionManager.dismissProgress(this)
            finishRefresh7()
            val layoutInflater = LayoutInflater.from(this)
            val emptyView = layoutInflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvEmptyForWallpaperList = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tvEmptyForWallpaperList.text = getEmptyText()
            timeAdapter.setEmptyView(emptyView)
        } else {
            finishRefresh7()
            timeAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun finishRefresh7() {
        // Any exception from ending the refresh animation is swallowed, so a result callback
        // cannot fail at this step.
        try {
            refreshDayRecommend?.finishRefresh()
        } catch (ignored: Exception) {
        }
    }

    private fun getEmptyText() = StringDecoder.decode("")

    companion object launcher {
        fun start(context: Context, isPush: Boolean = false) {
            val intent = Intent(context, DayRecommendActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), isPush)
            context.startActivity(intent)
        }

        // Takes JSON from the intent data string, or from a string extra when the data string is
        // empty. It returns true only when the JSON holds a nested object whose boolean flag is
        // true. A missing key, a missing flag or absent data gives false, while malformed JSON or
        // a non-object value makes the org.json calls throw.
        fun isPushIntent(intent: Intent): Boolean {
            var intentDataString = intent.dataString
            if (TextUtils.isEmpty(intentDataString) && intent.extras != null) {
                val extras = intent.extras
                intentDataString = extras?.getString(StringDecoder.decode(""))
            }
            if (!TextUtils.isEmpty(intentDataString)) {
                val jsonObject = JSONObject(intentDataString!!)
                if (jsonObject.has(StringDecoder.decode("")) ) {
                    val contentObject = jsonObject.getJSONObject(StringDecoder.decode(""))
                    if (contentObject != null && contentObject.optBoolean(StringDecoder.decode(""), false)) {
                        return true
                    }
                }
            }
            return false
        }
    }
}
