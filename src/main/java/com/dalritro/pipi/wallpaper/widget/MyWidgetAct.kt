/*
 * Shows a paged vertical list of widgets for one span and row size, which WidgetPresenter fetches
 * and returns through showWidgets. initViews reads the intent extras and attaches the presenter,
 * and initData then requests the current page. showWidgets replaces the list for page 1 and
 * appends for later pages, then moves page forward only after a full batch. Pull-to-refresh and
 * onNewIntent reset page to 1 and reload. Load-more calls initData again with the page that was
 * already advanced. An exposure scroll listener reports the visible items to EventTracker, and
 * refresh clears its record of exposed items.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_widget.*

import unnamed.AdapterLoadMoreListener
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.NotificationIntentChecker
import unnamed.StringDecoder
import unnamed.WidgetPresenter
import unnamed.WidgetView

//我的小窗
class MyWidgetAct : BaseActivity(), WidgetView {

    /**
     * page is the 1-based page to request next and is incremented only in showWidgets. For
     * example, a first response of 20 items with pageSize 20 makes the next load-more request page
     * 2.
     */
    var page = 1
    var pageSize = 20

    /**
     * widgetId falls back to -1 when the extra is missing, and readIntentExtras copies it into
     * adapter.position.
     */
    var widgetId = -1
    /**
     * spanCount and rowCount default to 2, are replaced from intent extras, and are sent as
     * strings with every request.
     */
    var spanCount = 2
    var rowCount = 2


    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    override fun shouldShowStatusBar() = false

    /**
     * The presenter is attached in initViews, and its results come back through showWidgets.
     */
    private var presenter: WidgetPresenter = WidgetPresenter()
    val adapter: WidgetListAdapter by lazy { WidgetListAdapter() }

    private fun getPageTag() = StringDecoder.decode("")

    override fun onPageChanged(position: Int) {



    }

    /**
     * Both checkExposure and onItemExposed check the position against adapter.data, so positions
     * beyond the loaded data are never reported.
     */
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<Int>() {
        override fun onItemExposed(position: Int, item: Int) {
            if (position in 0 until adapter.data.size) {
                val widgetBean = adapter.data[position]
                    EventTracker.trackEvent(StringDecoder.decode(""),
                        EventTracker.buildParams(
                            pageTag = StringDecoder.decode(""),
                            tabName = StringDecoder.decode(""),
                            itemID = StringDecoder.decode(""),
                            itemName = StringDecoder.decode(""),
                            itemTypeDetail = widgetBean.colNum.toString() + "*" +widgetBean.rowNum.toString(),
                            moduleName = widgetBean.code ?: ""
                        )
                    )
            }

        }

        // exposureLimit follows the current data size, so it grows as pages are appended.
        override val exposureLimit: Int
            get() = adapter.data.size

        override fun checkExposure(position: Int): Pair<Boolean, Int?> {
            return if (position in 0 until adapter.data.size) {
                true to position
            } else {
                false to null
            }
        }
    }

    /**
     * The list is cleared before the new extras are read and page is reset, so widgets from the
     * previous intent are not kept under the new request.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        adapter.setList(arrayListOf())
        readIntentExtras(intent)
        resetPageAndLoad()
    }

    /**
     * The same request serves the first load, load-more and resetPageAndLoad, and only the page
     * value differs between them.
     */
    override fun initData() {
        super.initData()
        presenter.requestWidgetList(
            spanCount.toString(),
            rowCount.toString(),
            page.toString(),
            pageSize.toString()
        )
    }

    override fun showWidgets(widgetList: ArrayList<WidgetBean>) {
        if (page == 1) {
            finishRefresh()
            adapter.setList(widgetList)
            // The empty view is set only when the first page comes back empty. Any exception while
            // inflating it is caught and ignored, which leaves the list empty.
            if (widgetList.size == 0) {
                try {
                    val emptyView =
                        LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }

            }
            itemExposureOnScrollListener.postRefreshExposure(rcvList)
        } else {
            adapter.addData(widgetList)
        }
        // A full batch means more may exist. With pageSize 20, a response of 20 items completes
        // load-more and moves page forward. A response of 7 items ends load-more and leaves page
        // unchanged.
        if (widgetList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            ++page
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initViews() {
        super.initViews()
        // Extras are read before the presenter is attached, so spanCount and rowCount are set
        // before any request.
        NotificationIntentChecker.check(this)
        readIntentExtras(intent)
        presenter.attachView(this)
    }

    override fun initOnCreate() {
        super.initOnCreate()

        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(this, getPageTag())
        titleLine.setVisibility(View.GONE)
        tvTitle.setText(StringDecoder.decode(""))
        srlMyWidget.setRefreshHeader(ClassicsHeader(this))
        rcvList.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        rcvList.setAdapter(adapter)


    }

    override fun initBackListener() {
        super.initBackListener()

        // Clearing the exposed items first lets items that are still visible be reported again
        // after page 1 reloads.
        srlMyWidget.setOnRefreshListener {

            itemExposureOnScrollListener.clearExposedItems()
            resetPageAndLoad()


        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }
        // Callback value 300 shows a toast and closes the activity, and any other value is
        // ignored.
        adapter.callback = (object : ValueListener<Int> {
            override fun call(value1: Int) {
                when (value1) {
                    300 -> {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        finish()
                    }
                }
            }
        })

        llBackTitle.setOnClickListener {
            onBackPressed()
        }
        rcvList.addOnScrollListener(itemExposureOnScrollListener)

    }


    override fun onBackPressed() {
        super.onBackPressed()


        // The back event is tracked after super.onBackPressed has started finishing the activity.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageTag = StringDecoder.decode(""),
                tabName = StringDecoder.decode(""),
                itemID = StringDecoder.decode(""),
                itemName = StringDecoder.decode("")
            )
        )

    }

    private fun finishRefresh() {
        srlMyWidget?.finishRefresh()

    }


    /**
     * A null intent or a missing extra falls back to the defaults -1, 2 and 2.
     */
    private fun readIntentExtras(intent: Intent?) {
        widgetId = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        spanCount = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        rowCount = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.infoTag(
            StringDecoder.decode("") + spanCount + StringDecoder.decode("") + rowCount + StringDecoder.decode("") + widgetId
        )
        adapter.position = widgetId
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                pageTag = StringDecoder.decode(""),
                tabName = StringDecoder.decode(""),
                itemID = StringDecoder.decode(""),
                itemName = StringDecoder.decode("")
            )
        )
        // Exposure is recomputed for the list after the extras are read.
        itemExposureOnScrollListener.postRefreshExposure(rcvList)
    }

    /**
     * page must be reset before initData, because initData sends the current page.
     */
    private fun resetPageAndLoad() {
        page = 1
        initData()
    }


}
