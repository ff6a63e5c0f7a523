/*
 * Shows one category of widgets in a six-column grid with pull-to-refresh, and opens a detail
 * screen for a tapped item. Data flows from requestData to the WidgetController, back through
 * onWidgetListLoaded, which picks the entry whose categoryCode matches this fragment's and passes
 * its widgets through submitWidgets into the adapter. Tracking events fire in
 * onUserVisibleChanged, on each tap and once per exposed item through a scroll listener. That
 * listener's record is cleared before each request and rechecked after each load. The flags,
 * sourceTag and categoryCode are set from outside and decide both whether initView requests data
 * and which screen a tap opens.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WidgetController
import unnamed.WidgetListView

class WidgetCategoryFragment : BaseFragment(), WidgetListView {

    /**
     * Built on first use; making this fragment the controller's dtoCallback lets the controller
     * report back through the WidgetListView methods, such as onWidgetListLoaded.
     */
    private val presenterLazy by lazy {
        WidgetController().apply {
            dtoCallback = this@WidgetCategoryFragment
        }
    }

    private fun getPresenter() = presenterLazy


    /**
     * Read in initView to allow the automatic request, and in the tap handler, where
     * superWidgetFlag is tested first and so wins when both are true.
     */
    var dedicatedWidgetFlag: Boolean = false

    var superWidgetFlag: Boolean = false

    /**
     * Passed on only through SuperWidgetDetailAct.start in the superWidgetFlag branch; it stays -1
     * unless a caller sets it.
     */
    var selectedPosition = -1

    /**
     * Passed to every detail screen this fragment opens except
     * SuperWidgetDetailAct.startWithSource, and sent as the source of the visibility event.
     */
    private var sourceTag = ""

    fun setSourceTag(sTag : String){
        sourceTag = sTag
    }

    fun getSourceTag() : String {
        return sourceTag
    }

    private val adapterLazy by lazy {
        WidgetCategoryListAdapter.newInstance()
    }

    private fun getAdapter()= adapterLazy


    /**
     * exposureLimit reads the adapter size on each access, so it follows every setList.
     * checkExposure reports false with null for out-of-range positions and for items whose
     * widgetCode matches the same marker string the tap handler ignores.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<String>() {
        override val exposureLimit: Int get() = getAdapter().data.size

        override fun checkExposure(position: Int): Pair<Boolean, String?> {
            return if (position >= 0 && position < getAdapter().data.size) {
                val model = getAdapter().data[position]

                val itemId = model.widgetCode ?: ""
                Pair(itemId != StringDecoder.decode(""), itemId) // 返回一个标志，表示这个 item 是否应该被曝光
            } else {
                Pair(false, null) // 默认情况，不曝光
            }
        }

        override fun onItemExposed(position: Int, itemId: String) {
            if (position >= 0 && position < getAdapter().data.size) {
                val model = getAdapter().data[position]

                // Only vipStatus 1 or 2 and the two matched label values add entries; any other
                // values leave the list short or empty before it is joined.
                val listLabel = mutableListOf<String>()
                when (model.vipStatus) {
                    1 -> listLabel.add(StringDecoder.decode(""))
                    2 -> listLabel.add(StringDecoder.decode(""))
                }
                when (model.label) {
                    StringDecoder.decode("") ->
                        listLabel.add(StringDecoder.decode(""))

                    StringDecoder.decode("") ->
                        listLabel.add(StringDecoder.decode(""))

                }
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    screen = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    elementTag = StringDecoder.decode(""),
                    label = listLabel.joinToString(StringDecoder.decode("")),
                    widgetId = model.widgetCode ?: "",
                ))
            }
        }
    }



    /**
     * Used three ways: as the request argument, to pick the matching entry from the loaded
     * response, and to choose the tap route.
     */
    private var categoryCode :String = ""

    fun setCategoryCode(str : String) {
        categoryCode = str
    }

    fun getCategoryCode() : String {
        return categoryCode
    }




    override fun initObservers() {

        // getView()!! requires that the view already exists when this runs.
        getView()!!.findViewById<SmartRefreshLayout>(R.id.srlWidget)
            .setRefreshHeader(ClassicsHeader(requireContext()))

        getView()!!.findViewById<RecyclerView>(R.id.rvWidget).run {
            // The grid has 6 spans and each item claims part of a row. For example, 2x2 widgets
            // take 2 spans each, so three fit per row; a 4x2 takes 4, leaving room for one 2-span
            // item; unmatched sizes take the full 6.
            layoutManager =
                GridLayoutManager(requireContext(), 6).apply {
                    this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // Positions at or past the data size, and items that are not
                            // WidgetInfoBean, get a span of 0.
                            return if (position >= this@WidgetCategoryFragment.getAdapter().data.size) {
                                0
                            } else {
                                val widgetBean =
                                    this@WidgetCategoryFragment.getAdapter().data[position] as? WidgetInfoBean
                                        ?: return 0
                                when {
                                    // Checked before the size cases, so desktop-island and airpods
                                    // items always take half a row (3 of 6), whatever their wide
                                    // and height.
                                    widgetBean.isDesktopIsland() || widgetBean.isAirpods() -> 3
                                    widgetBean.wide == 2 && widgetBean.height == 2 -> 2 // 2x2
                                    widgetBean.wide == 1 && widgetBean.height == 2 -> 2 // 1x2
                                    widgetBean.wide == 2 && widgetBean.height == 1 -> 2 // 2x1
                                    widgetBean.wide == 4 && widgetBean.height == 2 -> 4 // 4x2
                                    widgetBean.wide == 4 && widgetBean.height == 4 -> 3 // 4X4
                                    widgetBean.wide == 3 && widgetBean.height == 6 -> 3 // 3x6
                                    else -> 6
                                }
                            }
                        }

                    }
                }
            adapter = this@WidgetCategoryFragment.getAdapter()
        }
    }



     fun submitWidgets(widgets: List<WidgetInfoBean>) {
         // With any VIP, items whose widgetCode equals the decoded marker are dropped; without
         // VIP, the list is kept whole.
         val filteredWidgets  = if (SessionManager.hasAnyVip()) {
             widgets.filter { it.widgetCode != StringDecoder.decode("") }
         } else {
             widgets
         }

        // Copies into a new ArrayList, so the adapter holds its own list rather than the caller's.
        getAdapter().setList(ArrayList<WidgetInfoBean>().apply {
            addAll(filteredWidgets)
        })
    }

    override fun initToolbar() {
        //下拉刷新
        getView()!!.findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.srlWidget).run {
            setOnRefreshListener {
                requestData()
            }
        }

        getAdapter().setOnItemClickListener { adapter, view, position ->
            if (position >= adapter.data.size){
                return@setOnItemClickListener
            }else{
                val wfBean = adapter.data[position] as? WidgetInfoBean ?: return@setOnItemClickListener
                // Items with the marker code ignore taps entirely, with no tracking and no
                // navigation, matching the exposure check that never reports them.
                if (wfBean.widgetCode == StringDecoder.decode("")) {
                    return@setOnItemClickListener
                }
                val label = mutableListOf<String>()
                when (wfBean.vipStatus) {
                    1 -> label.add(StringDecoder.decode(""))
                    2 -> label.add(StringDecoder.decode(""))
                }
                when (wfBean.label) {
                    StringDecoder.decode("") ->
                        label.add(StringDecoder.decode(""))

                    StringDecoder.decode("") ->
                        label.add(StringDecoder.decode(""))

                }
                EventTracker.track(eventKey = StringDecoder.decode(""), params = EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    screen = StringDecoder.decode(""),
                    action =  StringDecoder.decode(""),
                    elementTag = StringDecoder.decode(""),
                    label = label.joinToString(separator = StringDecoder.decode("")),
                    widgetId = wfBean.widgetCode ?: ""
                ))


                // A super widget always goes to the else branch. Otherwise, while categoryCode
                // differs from the markers, a desktop island is tested before airpods. A plain
                // item opens WidgetDetailAct, an airpods item opens AirpodsMainAct and a desktop
                // island opens DesktopIslandMainActivity.
                if (categoryCode != StringDecoder.decode("")&&!wfBean.isSuperWidget()) {
                    if (categoryCode != StringDecoder.decode("")&&!wfBean.isDesktopIsland()){
                        if (categoryCode != StringDecoder.decode("")&&!wfBean.isAirpods()){
                            WidgetDetailAct.startForBean(
                                requireContext(),
                                sourceTag,
                                wfBean,
                            )
                        }else{
                            AirpodsMainAct.startWithCodes(
                                requireContext(),
                                sourceTag,
                                wfBean.widgetCode ?: ""
                            )
                        }
                    }else{
                        DesktopIslandMainActivity.startWithExtras(
                            requireContext(),
                            sourceTag,
                            wfBean.widgetCode ?: ""
                        )
                    }
                }
                else {
                    // The else branch picks one of three SuperWidgetDetailAct entry points.
                    // superWidgetFlag is checked before dedicatedWidgetFlag, and only the last
                    // variant receives sourceTag.
                    if (superWidgetFlag) {
                        SuperWidgetDetailAct.start(
                            requireContext(),
                            selectedPosition,
                            wfBean.widgetCode ?: ""
                        )
                    }else{
                        if (dedicatedWidgetFlag) {
                            SuperWidgetDetailAct.startWithSource(
                                requireContext(),
                                wfBean.widgetCode ?: ""
                            )
                        }else{
                            SuperWidgetDetailAct.startWithNames(
                                requireContext(),
                                sourceTag,
                                wfBean.widgetCode ?: ""
                            )
                        }
                    }
                }
            }
        }
        getView()!!.findViewById<RecyclerView>(R.id.rvWidget)
            .addOnScrollListener(exposureListener)
    }

    private fun requestData() {
        // Clearing first lets items already reported be reported again once the refreshed list
        // arrives.
        exposureListener.clearExposedItems() // 重置曝光状态和已曝光item记录
        //获取数据
        getPresenter().loadWidgetDetailsFromServer(categoryCode)
    }

    override fun onUserVisibleChanged() {
        super.onUserVisibleChanged()
        // Fires on every call, before the view check, so the event is sent even when no view
        // exists.
        EventTracker.track(eventKey = StringDecoder.decode(""), params = EventTracker.buildParams(
            page = StringDecoder.decode(""),
            screen = StringDecoder.decode(""),
            elementTag = StringDecoder.decode(""),
            source = sourceTag
        ))

        // view is checked first because requireView throws when the view is null.
        if (view == null || requireView().findViewById<RecyclerView>(R.id.rvWidget) == null) {
            // 页面或 RecyclerView 不可见，跳过 post 触发
            return
        }

        // 当 Fragment 对用户可见时，手动触发一次曝光检查
        exposureListener.postRefreshExposure(requireView().findViewById<RecyclerView>(R.id.rvWidget))
    }

    override fun initView() {
        super.initView()
        // Within this file, requestData runs only here and from pull-to-refresh. A fragment with
        // neither flag set, or with a different categoryCode, loads nothing until the user pulls.
        if( (dedicatedWidgetFlag || superWidgetFlag ) &&
            categoryCode == StringDecoder.decode("")){
            requestData()
        }
     }

    override fun getLayoutId() = R.layout.fragment_widget_category

    override fun onPageChanged(position: Int) {

    }

    override fun onWidgetListLoaded(dto: WidgetListDto) {
        // Safe calls because the view may be gone when the result arrives; the refresh is finished
        // before filtering, so the spinner stops even when no category matches.
        getView()?.findViewById<SmartRefreshLayout>(R.id.srlWidget)?.finishRefresh()

        // If widgetInfoList is null or no entry has this categoryCode, list is null and orEmpty
        // passes an empty list, which clears the adapter.
        val list = dto.widgetInfoList?.find { it: WidgetInfoDto ->
            it.categoryCode == getCategoryCode()
        }?.widgetList
        submitWidgets(widgets = list.orEmpty())
        // Rechecks exposure for the newly shown items, since they are on screen without any scroll
        // to trigger the listener.
        getView()?.findViewById<RecyclerView>(R.id.rvWidget)?.let { exposureListener.postRefreshExposure(it) }
    }

}
