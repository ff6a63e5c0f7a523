/*
 * Bottom popup that asks for one page of wallpapers at a time, parses the response's data field
 * into WallPaperBean items and shows them in a two-column grid. Loading runs from onCreate and
 * then from the adapter's load-more callback. Both paths go through loadWallpapers and
 * showWallpapers, which share pageNo. Each grid cell's add button posts the chosen wallpaper on
 * EventBus and shows a timed progress indicator.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdNetwork
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AddWallpaperEvent
import unnamed.EventReporter
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.SessionManager
import unnamed.StringDecoder

class RecommendWallpaperDialog(var mContext: Context) : BaseBottomPopupView(mContext) {

    /**
     * Starts at 1 and is advanced only by showWallpapers after a full page; while it is 1, results
     * replace the list instead of appending.
     */
    var pageNo = 1
    /**
     * Sent as the page size and also used as the full-page threshold in showWallpapers.
     */
    var pageSize = 100
    /**
     * One lazily built instance shared by the grid, the load-more listener and showWallpapers.
     */
    val adapter: Adapter by lazy { Adapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_remommend_wallpaper
    }

    override fun onCreate() {
        super.onCreate()
        // The grid and load-more listener are attached before the first request so the response
        // always finds the adapter in place.
        initRecyclerView()
        initListeners()
        loadWallpapers()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(StringDecoder.decode(""), StringDecoder.decode(""), state = StringDecoder.decode("")))
    }

    private fun initRecyclerView() {
        val rcvList = findViewById<RecyclerView>(R.id.rcvList)
        rcvList.setLayoutManager(GridLayoutManager(context, 2, RecyclerView.VERTICAL, false))
        rcvList.setAdapter(adapter)
    }

    /**
     * Builds the request from the current pageNo and pageSize plus a fixed zero field. The success
     * callback parses and displays the result, and a null response object is ignored.
     */
    private fun loadWallpapers() {
        val method = StringDecoder.decode("")
        val jsonObject = JSONObject()
        jsonObject.put(StringDecoder.decode(""), pageNo)
        jsonObject.put(StringDecoder.decode(""), pageSize)
        jsonObject.put(StringDecoder.decode(""), 0)

        val eventReporter = EventReporter()
        eventReporter.report13(jsonObject, object : AdNetwork.JsonCallback {
            override fun onSuccess(jsonObject: JSONObject?) {
                jsonObject?.let { obj ->
                    val dataStr = obj.optString(StringDecoder.decode(""))
                    // The data field is read as a string and parsed by Gson as a JSON array of
                    // WallPaperBean.
                    val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(dataStr, GsonUtils.getListType(WallPaperBean::class.java))

                    showWallpapers(list)
                }
            }

            override fun onFailure(jsonObject: JSONObject?) {
            }
        })
    }

    private fun showWallpapers(list: ArrayList<WallPaperBean>) {
        if (pageNo == 1) {
            adapter.setList(list)
            // The empty view is set only when the first page comes back with no items.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).setText(StringDecoder.decode(""))
                adapter.setEmptyView(emptyView)
            }
        } else {
            // Later pages are appended after the items already shown.
            adapter.addData(list)
        }

        // A full page means more items may follow on the next page
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            // With pageSize 100, a 100-item response moves pageNo from 1 to 2 for the next
            // load-more request. A 60-item response calls loadMoreEnd and leaves pageNo unchanged.
            pageNo++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            dismiss()
        }

        // Each load-more request reuses loadWallpapers, which reads the pageNo already advanced by
        // the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadWallpapers()
        }
    }

    /**
     * Implementing LoadMoreModule is what gives the adapter the loadMoreModule used for paging.
     */
    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list), LoadMoreModule {

        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            val imgCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)

            GlideLoader.with(context)
                    .load(item.reSizeImg)
                    .into(imgCover)
            // The listener is set again on every bind, so a recycled cell always captures its
            // current item.
            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener { view ->
                EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), contentId = item.id.toString()))

                // Checks room for one more wallpaper; when the check fails, nothing is posted or
                // shown.
                if (!MulticlassWallpaperAct.checkCanAdd(1)) return@setOnClickListener

                SessionManager.showProgress(StringDecoder.decode(""))

                EventBus.getDefault().post(AddWallpaperEvent(arrayListOf(item)))

                // The progress indicator closes after a fixed 1000 ms on the main looper, whatever
                // subscribers did with the event.
                Handler(Looper.getMainLooper()).postDelayed({
                    ToastUtils.showShort(StringDecoder.decode(""))
                    SessionManager.dismissProgress()
                }, 1000)
            }
        }
    }
}
