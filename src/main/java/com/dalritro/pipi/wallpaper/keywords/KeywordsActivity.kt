/*
 * Shows a two-column grid of wallpapers for one keyword. The static start method reports an event,
 * stores the keyword bean in a companion field and launches the screen. The screen later reads
 * that field for its title and for the id it passes to HomePresenter.loadRankWallPapers. Results
 * come back through the WallPaperCallback methods, which stop the pull-to-refresh and replace the
 * adapter's data. Pull-to-refresh and load-more both rerun initData, and tapping an item opens the
 * detail screen with the loaded list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperCallback

/**
 * 关键词壁纸列表页
 *
 * 展示该关键词下的壁纸列表，支持加载更多和下拉刷新
 */
class KeywordsActivity : BaseActivity(), WallPaperCallback {

    companion object {
        /**
         * Shared by every instance. start must set it before launching, because the Intent carries
         * no extras and the screen reads the keyword only from here. Each later start overwrites
         * it.
         */
        private var pendingBean: KeyWordsBean? = null

        fun start(context: Context, bean: KeyWordsBean) {
            trackKeyword(bean)
            pendingBean = bean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }

        /** 上报关键词事件 */
        private fun trackKeyword(bean: KeyWordsBean) {
            EventTracker.track(
                sourceTag = StringDecoder.decode(""),
                event = EventTracker.buildEvent(
                    action = StringDecoder.decode(""),
                    pageTag = StringDecoder.decode(""),
                    pageTabTag = StringDecoder.decode(""),
                    elementTag = StringDecoder.decode(""),
                    extra1 = bean.wd
                )
            )
        }
    }

    /** 推荐数据处理 Presenter */
    private val presenter: HomePresenter by lazy { HomePresenter(this) }

    /** 壁纸列表适配器 */
    private val adapter = MakeHistoryAdapter()

    /** 隐藏刷新加载 */
    private fun hideRefresh() {
        // Any exception from finding or finishing the refresh layout is ignored, so callers still
        // go on to update the list.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /** 加载更多组件使用的标签 */
    private fun getSourceTag(): String = StringDecoder.decode("")

    public override fun initData() {
        // Nothing is requested when no bean was stored or its id is null.
        pendingBean?.id?.let { presenter.loadRankWallPapers(it) }
    }

    public override fun initViews() {
        // 初始化推荐数据回调
        presenter.bindRecommendListener(this)
        // 设置加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }
        // 设置自定义加载更多视图
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(
            context = this,
            sourceTag = getSourceTag()
        )
        // 预加载个数
        adapter.loadMoreModule.preLoadNumber = 2
    }

    public override fun initOnCreate() {
        // 设置标题
        findViewById<TextView>(R.id.tvTitle).text = pendingBean?.wd
        // 配置网格列表
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).apply {
            // Two columns per row.
            layoutManager = GridLayoutManager(this@KeywordsActivity, 2)
            adapter = this@KeywordsActivity.adapter
        }
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(this))
    }

    override fun onWallPapersLoaded(result: ArrayList<WallPaperBean>) {
        hideRefresh()
        // Replaces the list instead of appending to it, then marks load-more as finished, so each
        // response shows as one complete page.
        adapter.setNewData(result)
        adapter.loadMoreModule.loadMoreEnd()
    }

    override fun onLoadError(errorCode: Int) {
        hideRefresh()
    }

    override fun initBackListener() {
        super.initBackListener()

        // 列表点击事件：打开壁纸详情
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data as ArrayList<WallPaperBean>?)?.let { data ->
                DetailPresenter.openDetail(
                    this,
                    PreviewParams(data, position),
                    0,
                    PageTag.KEYWORDS_VIEW
                )
            }
        }

        // 下拉刷新事件
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            initData()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_keywords
}
