/*
 * A bottom popup for picking an area, either from a three-column hot list or by typing a query
 * that filters a location list loaded from an asset. The chosen item is converted with
 * toLocationBean, using type 2 for hot picks and 3 for search picks, and passed to listener, after
 * which the popup dismisses. Two Groups switch between hot mode and search mode. In hot mode the
 * current-location row is visible only after setCurrentLocation has supplied a value. Dismissal
 * clears the query, so the popup opens again in hot mode. Touches, hot picks and destruction are
 * reported through EventTracker along with unlock info from WidgetDetailAct.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.EventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(
    context: Context,
    private val listener: OnLocationPickListener
) : BaseBottomPopupView(context) {

    /**
     * Holds the full list loaded in onCreate. Every query filters this whole list, not the
     * previous results.
     */
    private val locations = mutableListOf<LocationSelectBean>()
    private val hotAdapter = HotAreaAdapter()
    private val searchAdapter = SearchAreaAdapter()
    /**
     * Stays null until setCurrentLocation is called. While it is null, the current-location row
     * stays hidden.
     */
    private var currentLocation: LocationBean? = null

    override fun getImplLayoutId(): Int =
        R.layout.dialog_widget_area_select

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.rvHot) as RecyclerView).layoutManager = GridLayoutManager(context, 3)
        (findViewCached(R.id.rvHot) as RecyclerView).adapter = hotAdapter
        (findViewCached(R.id.rvSearch) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewCached(R.id.rvSearch) as RecyclerView).adapter = searchAdapter

        (findViewCached(R.id.tvCancel) as TextView).setOnClickListener { dismiss() }
        (findViewCached(R.id.etSearch) as CustomEditText).setOnTextChangeListener(object :
            CustomEditText.OnTextChangeListener {
            // Fires on each text change. An empty string returns the popup to hot mode.
            override fun onTextChanged2(string: String) {
                filterLocations(string)
            }
        })
        (findViewCached(R.id.etSearch) as CustomEditText).setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                // Reports only on ACTION_DOWN, so a single tap gives one event rather than one per
                // move.
                reportEvent(StringDecoder.decode(""))
            }
            // Returning false lets the edit text still handle the touch itself, such as focus and
            // cursor placement.
            false
        }
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val hot = hotAdapter.data[position]
            selectLocation(hot, 2)
            // The popup dismisses before the event is reported. The district name is taken from
            // hot, which is held locally.
            dismiss()
            // 上报
            reportEvent(StringDecoder.decode(""), eventText = hot.districtCn)
        }
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            val search = searchAdapter.data[position]
            // Search picks are marked with type 3 and, unlike hot picks, send no event.
            selectLocation(search, 3)
            dismiss()
        }

        // The lists are loaded before showSearchResults(false), which sets the first state to hot
        // mode and sets the current-location row for currentLocation.
        loadHotAreas()
        loadLocations()
        showSearchResults(false)
    }

    // 销毁时的事件埋点
    override fun onDestroy() {
        super.onDestroy()
        reportEvent(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clears the search results and returns to hot mode before the edit text is emptied.
        filterLocations("")
        (findViewCached(R.id.etSearch) as CustomEditText).setText("")
    }

    /**
     * Views refresh only while the popup is showing. Otherwise the value is used on the next
     * showSearchResults(false). A call while showing also switches the popup back to hot mode,
     * even if a search is active.
     */
    fun setCurrentLocation(locationBean: LocationBean) {
        currentLocation = locationBean
        if (isShow)
            showSearchResults(false)
    }

    /**
     * Builds tracking params from the given action, event name and text. Unlock way, page source
     * and detail tab each fall back to an empty string when the unlock info, or the activity
     * behind its weak reference, is missing.
     */
    private fun reportEvent(
        actionName: String,
        eventName: String = StringDecoder.decode(""),
        eventText: String = ""
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName,
                eventName,
                eventText,
                WidgetDetailAct.getUnlockInfo()
                    ?.unlockWay ?: "",
                pageSource = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.let {
                    it.buildTipText()
                } ?: "",
                detailTab = WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: ""
            )
        )
    }

    private fun loadHotAreas() {
        // Gson needs the TypeToken to keep the generic List element type. The result is copied
        // into a new ArrayList for the adapter.
        val fromJson = GsonUtils.fromJson<List<LocationSelectBean>>(
            ResourceUtils.readAssets2String(StringDecoder.decode("")),
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        hotAdapter.setList(ArrayList(fromJson))
    }

    private fun loadLocations() {
        val fromJson = GsonUtils.fromJson<List<LocationSelectBean>>(
            ResourceUtils.readAssets2String(StringDecoder.decode("")),
            object : TypeToken<List<LocationSelectBean>>() {}.type
        )
        // Clearing before addAll means a repeated load replaces the entries instead of adding them
        // twice.
        locations.apply {
            clear()
            addAll(fromJson)
        }
    }

    private fun filterLocations(query: String) {
        if (query.isEmpty()) {
            showSearchResults(false)
            searchAdapter.setList(ArrayList())  // 清空搜索结果
        } else {
            showSearchResults(true)
            // The match is a case-sensitive substring test on searchCn. For example, "abc" matches
            // "xabcx" but not "ABC".
            val filteredList = locations.filter { location ->
                location.searchCn.contains(query)
            }
            searchAdapter.setList(ArrayList(filteredList))
        }
    }

    /**
     * The hot and search groups always take opposite visibility. The current-location row is
     * updated only in hot mode.
     */
    private fun showSearchResults(isSearch: Boolean) {
        (findViewCached(R.id.gpHot) as Group).visibility = if (isSearch) View.GONE else View.VISIBLE
        (findViewCached(R.id.gpSearch) as Group).visibility =
            if (isSearch) View.VISIBLE else View.GONE

        if (!isSearch) {
            (findViewCached(R.id.cl1) as ConstraintLayout).visibility =
                if (currentLocation == null) View.GONE else View.VISIBLE
            currentLocation?.let {
                (findViewCached(R.id.tvCurrent) as TextView).text =
                    StringDecoder.decode("") + it.cityAndDistrict()
            }
        }
    }

    /**
     * Does not dismiss the popup. Each click handler dismisses after calling this.
     */
    private fun selectLocation(
        item: LocationSelectBean,
        type: Int
    ) {
        val locationBean = item.toLocationBean(type)
        listener.onLocationPicked(locationBean)
    }

    interface OnLocationPickListener {
        fun onLocationPicked(item: LocationBean)
    }

    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        /**
         * The row shows districtCn only when the item root is a TextView. With any other root, as?
         * leaves the row unchanged.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.also {
                it.text = item.districtCn
            }
        }
    }

    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        /**
         * Shows searchCn, which is the same text the filter matches against.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.also {
                it.text = item.searchCn
            }
        }
    }

    var views: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Same caching rule as the lookup above: hits are memoized, and misses are retried.
     */
    fun findViewCached(i: Int): View? {
        var v = views[i]
        if (v == null) {
            v = findViewById<View>(i)
            if (v != null) {
                views[i] = v
            }
        }
        return v
    }

    /**
     * After clearing, the next findViewCached call looks each view up again with findViewById.
     */
    fun clearViewCache() {
        views.clear()
    }

}
