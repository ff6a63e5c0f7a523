/*
 * Shows one category's wallpapers in a two-column paged grid, with pull-to-refresh, load-more, a
 * back-to-top button and, in one channel and category, a header that starts a make-your-own flow.
 * loadData must run before initObservers, initStatus and initView, because those read the lateinit
 * adapter and presenter. The presenter calls back into showWallPapers or onLoadComplete. page is
 * the shared cursor: refresh sets it to 1, and it only advances when a full page arrives. Collect
 * and like events from EventBus change the matching bean's counters in place.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.talratra.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity

import unnamed.HostAppConfig
import unnamed.ValueListener
import unnamed.CollectLikeEvent
import unnamed.ContextAdapter
import unnamed.EventTracker
import unnamed.HomeTabView
import unnamed.PictureHelper
import unnamed.PreviewParams
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NatureHomeItemFragment : BaseFragment(), HomeTabView {

    /**
     * 1-based page number sent to the presenter. showWallPapers treats page 1 as a replacement of
     * the list and increments it after each full page.
     */
    var page: Int = 1
    /**
     * Equals 26 items per request. A response with at least 26 items means more may follow, and
     * fewer ends load-more.
     */
    var pageSize: Int = 18 + 8

    /**
     * While null, loadCategoryWallpapers sends no request, so first load, refresh and load-more
     * all do nothing.
     */
    var category: CategoryBean? = null
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>
    lateinit var presenter: HomePresenter
    /**
     * Handed to the adapter at construction. Later content changes go through adapter.setList and
     * addData.
     */
    private val wallPaperList: ArrayList<WallPaperBean> = ArrayList()
    var listDataHelper: ListDataHelper = ListDataHelper()

    //界面的不断上滑高度
    var scrollY: Int = 0
    /**
     * Set by a post in loadData and 0 until that runs. While it is 0, any positive scrollY shows
     * the back-to-top button.
     */
    var rootHeight: Int = 0
    var scrollOffset: Int = 0
    /**
     * Passed to the presenter and the detail screen. In the header flow, 0 picks media for
     * MakeVideoActivity and 1 for MakePictureActivity; any other value starts nothing.
     */
    var makeType: Int = 0


    override fun getLayoutId() = R.layout.layout_fragment_home_tab_nature

    /**
     * Returns this so creation can chain with withMakeType. It must be called before the first
     * load, since loadCategoryWallpapers reads category.
     */
    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        this.category = category
        return this
    }

    fun withMakeType(makeType: Int): NatureHomeItemFragment {
        this.makeType = makeType
        return this
    }

    /**
     * Registration here and unregistration in onDestroy keep events arriving for the whole
     * fragment lifetime, even while no view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //事件订阅
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(collectLikeInfo: CollectLikeEvent) {
        val list: ArrayList<WallPaperBean> = adapter.data as ArrayList<WallPaperBean>

        var wallPaperBean: WallPaperBean? = null
        for (i in list.indices) {
            val bean: WallPaperBean = list[i]
            if (bean.id == collectLikeInfo.wallpaperId) {
                wallPaperBean = bean
                break
            }
        }
        if (wallPaperBean == null) {
            return
        }
        if (collectLikeInfo.isCollect) {
            wallPaperBean.collectNum = wallPaperBean.collectNum + 1
            wallPaperBean.collectStatus = true
        } else if (collectLikeInfo.isLike) {
            wallPaperBean.likeNum = wallPaperBean.likeNum + 1
            wallPaperBean.likeStatus = true
        } else if (collectLikeInfo.isUncollect) {
            wallPaperBean.collectNum = wallPaperBean.collectNum - 1
            wallPaperBean.collectStatus = false
        } else if (collectLikeInfo.isUnlike) {
            wallPaperBean.likeNum = wallPaperBean.likeNum - 1
            wallPaperBean.likeStatus = false
        }
        Tag.infoTag(StringDecoder.decode("") + wallPaperBean)
    }

    override fun loadData() {
        super.loadData()
        // The adapter wraps wallPaperList, and the presenter receives this fragment as its
        // HomeTabView for result callbacks.
        adapter = NatureWallPaperListC2Adapter(
            requireActivity(), wallPaperList
        ).apply {
            loadMoreModule.loadMoreView = ContextAdapter(requireContext())
            // Load-more fires once the list is within 26 items of its end, roughly one page ahead.
            loadMoreModule.preLoadNumber = pageSize
        }
        presenter = HomePresenter(this)

        // 记录根布局高度
        val rootView = view?.findViewById<ViewGroup?>(R.id.rootView)
        rootView?.let { root ->
            root.post {
                rootHeight = view?.findViewById<ViewGroup?>(R.id.rootView)?.height ?: 0
            }
        }
    }

    /**
     * On page 1 the list is replaced and the empty view may be set; later pages are appended. The
     * raw data size, not the size after insertAds, decides paging. With 26 items the fragment
     * calls loadMoreComplete and moves to the next page; with 20 it calls loadMoreEnd.
     */
    override fun showWallPapers(data: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefreshing()
            // The helper is reset before insertAds because page 1 starts a new list, whether from
            // the first load or a refresh.
            listDataHelper.reset()
            val listWithAds = listDataHelper.insertAds(
                data,
                { bean, type ->
                    listDataHelper.handleAd(bean, type)
                })
            adapter.setList(listWithAds)
            // The empty view is set only for an empty first page. Inflation errors are swallowed
            // and the list stays blank.
            if (data.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(
                        R.layout.layout_empty_for_wallpaper_list, null
                    )
                    emptyView.findViewById<TextView>(
                        R.id.tvEmptyForWallpaperList
                    ).text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            val listWithAds = listDataHelper.insertAds(
                data,
                { bean, type ->
                    listDataHelper.handleAd(bean, type)
                })
            adapter.addData(listWithAds)
        }
        //如果当前页数据数量大于等于预设 pageSize 值，则加载完成（加载更多并添加页码）
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
            //如果当前页数据数量小于 pageSize ，则数据全部加载完成
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * requireView throws when no view exists, and the catch ignores that, so late presenter
     * callbacks do not crash.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout?>(R.id.srlHomeTab)?.finishRefresh()
        } catch (e: Exception) {

        }
    }


    /**
     * Requests the current page without changing it; showWallPapers is what advances page.
     */
    private fun loadCategoryWallpapers() {
        if (null != category) {
            presenter.loadWallPaperPage(
                category!!.id,
                page,
                pageSize,
                makeType,
                category?.name
            )
        }
    }

    // 分类默认展示且为视频类型
    private fun isDefaultShowCategory(): Boolean {
        return category?.defaultShow == true && makeType == 0
    }

    /**
     * Stops both spinners whatever requestType is, and leaves page unchanged. The next load-more
     * therefore asks for the same page again.
     */
    override fun onLoadComplete(requestType: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
    }

    override fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun initView() {
        super.initView()
        // First request for the grid; page is still 1 here unless a caller changed it.
        loadCategoryWallpapers()
    }

    /**
     * Sets up the refresh header and a two-column grid, then binds the adapter. addHeaderView
     * comes last because it adds to that adapter.
     */
    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(
            ClassicsHeader(
                context
            )
        )
        val list: RecyclerView = requireView().findViewById(R.id.listHomeTab)
        val gridLayoutManager = GridLayoutManager(context,  2)
        list.layoutManager = gridLayoutManager  // 设置RecyclerView的布局管理器
        list.adapter = adapter
        addHeaderView()
    }




    /**
     * The header is added only when the channel matches one decoded value and the category name
     * matches another; either mismatch returns. Tapping the header image starts the permission and
     * make flow.
     */
    private fun addHeaderView()
    {
        var skipApp =  HostAppConfig.getChannel()
        if(skipApp != StringDecoder.decode(""))
        {
            return
        }
        if(category?.name != StringDecoder.decode(""))
        {
            return
        }
        val headerView = LayoutInflater.from(requireContext()).inflate(
            R.layout.nature_header_home_list, null
        )
        headerView.findViewById<RoundImageView>(
            R.id.imgHeader
        ).setOnClickListener {
            requestPermissionAndMake()
        }
        adapter.addHeaderView(headerView)
    }

    override fun initToolbar() {
        super.initToolbar()
        // Refresh goes through resetPageAndLoad, so the list is replaced rather than appended.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            resetPageAndLoad()
        }
        val listHomeTab = requireView().findViewById<RecyclerView>(
            R.id.listHomeTab
        )
        RecyclerConfigurator.configure(listHomeTab)
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Adding dy gives the net distance from the top. The button shows only past twice
                // the root height: with rootHeight 1000 it appears once scrollY reaches 2001.
                scrollY += dy
                scrollOffset += dy
                if (scrollY > rootHeight * 2) {
                    requireView().findViewById<ImageView?>(R.id.imgHomeListTop)
                        ?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView?>(R.id.imgHomeListTop)
                        ?.visibility = View.GONE
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // Clearing the accumulated offset keeps the button hidden after the jump to the first
            // item.
            scrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            requireView().findViewById<ImageView?>(R.id.imgHomeListTop)
                ?.visibility = View.GONE
        }
    }

    override fun initStatus() {
        super.initStatus()
        // Repeat clicks on the same view within 1000 ms are ignored. Only items of type 0, 1 or 2
        // open detail; other types do nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!DebouncingUtils.isValid(
                    view,
                    1000L
                )
            ) return@setOnItemClickListener
            val list: ArrayList<WallPaperBean> =
                adapter.data as ArrayList<WallPaperBean>
            //处理不同类型跳转
            val type = list[position].type
            if (type == 0 || type == 1 || type == 2) {
                // position indexes the full adapter data, and buildTypedListWithIndex maps it into
                // the filtered list that detail receives.
                val previewParams = buildTypedListWithIndex(list, position)
                EventTracker.also {
                    it.track(
                        StringDecoder.decode(""),
                        it.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(if (makeType == 0) "" else ""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            category?.name ?: "" // 分类名称
                        )
                    )
                }
                DetailPresenter.openDetail(
                    requireContext(),
                    previewParams,
                    makeType,
                    PageTag.MAIN,
                    category
                )
                WallPaperModuleHelper.reportSetStats(
                    4,
                    list[position].id
                )
            }
        }
        // Asks for the page that showWallPapers already incremented after the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadCategoryWallpapers()
        }
    }


    /**
     * Filters to types 0, 1 and 2 and finds the tapped item's new index by id. For example, with
     * types [0, 5, 1, 2] and a tap on index 3, the filtered list has three items and the index
     * becomes 2. If ids repeat, indexOfLast picks the last match, and no match becomes index 0.
     */
    private fun buildTypedListWithIndex(
        wallpapers: ArrayList<WallPaperBean>,
        selectedIndex: Int
    ): PreviewParams {
        val selectedId = wallpapers[selectedIndex]
        // 创建只包含类型0/1/2的新列表
        val filteredList = wallpapers.filterTo(ArrayList()) {
            it.type == 0 || it.type == 1 || it.type == 2
        }
        // 在过滤后的列表中查找选中项的新索引
        val newIndex = filteredList.indexOfLast {
            it.id == selectedId.id
        }.coerceAtLeast(0)
        return PreviewParams(filteredList, newIndex)
    }

    private fun resetPageAndLoad() {
        // Setting page back to 1 makes showWallPapers replace the list and reset listDataHelper
        // instead of appending.
        page = 1
        loadCategoryWallpapers()
    }




    /**
     * Only after requestPermission4RW grants does it open the picker chosen by makeType, and the
     * pick result goes to launchMakeActivity. Denial does nothing.
     */
    private fun requestPermissionAndMake() {
        PermissionHelper.requestPermission4RW(
            requireActivity(),
            object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    val callback = object : ValueListener<PictureHelper.PickResult> {
                        override fun call(result: PictureHelper.PickResult) {
                            launchMakeActivity(result.type, result.clazz, result.selected)
                        }
                    }
                    if (makeType == 0) {
                        PictureHelper.selectImages(
                            StringDecoder.decode(""), requireActivity(),
                            MakeVideoActivity::class.java, callback
                        )
                    } else if (makeType == 1) {
                        PictureHelper.selectAndCollect(
                            StringDecoder.decode(""), requireActivity(),
                            MakePictureActivity::class.java, callback
                        )
                    }
                }

                override fun onDenied() {
                }
            }
        )
    }

    /**
     * Starts one activity of cls per selected item, each with its own MakeWallpaperParameters.
     * Picking three images therefore starts three activities. A type that is neither video nor
     * image starts nothing.
     */
    private fun launchMakeActivity(
        type: Int,
        cls: Class<*>,
        selected: ArrayList<LocalMedia>
    ) {
        if (type == SelectMimeType.ofVideo()) {
            for (item in selected) {
                val makeWallpaperParameters = MakeWallpaperParameters().also {
                    it.id = item.id.toString()
                    it.path = item.realPath
                    it.size = item.size
                    it.name = buildMediaFileName(item.id, item.mimeType)
                    it.mimeType = item.mimeType
                }
                startActivity(Intent(activity, cls).apply {
                    putExtra(
                        StringDecoder.decode(""),
                        makeWallpaperParameters
                    )
                })
            }
        } else if (type == SelectMimeType.ofImage()) {
            for (item in selected) {
                val makeWallpaperParameters = MakeWallpaperParameters().also {
                    it.id = item.id.toString()
                    it.path = item.realPath
                    it.size = item.size
                    it.name = buildMediaFileName(item.id, item.mimeType)
                    it.mimeType = item.mimeType
                }
                startActivity(Intent(activity, cls).apply {
                    putExtra(
                        StringDecoder.decode(""),
                        makeWallpaperParameters
                    )
                })
            }
        }
    }


    /**
     * The name is built as the media id, an underscore, the device id, a decoded piece, the
     * current time in milliseconds, another decoded piece, and the extension MimeTypeMap gives for
     * mimeType.
     */
    private fun buildMediaFileName(id: Long, mimeType: String): String {
        val sb = StringBuffer()
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        sb.append(id).append("_").append(DeviceInformation.getDeviceId()).append(
            StringDecoder.decode(
                ""
            )
        )
            .append(System.currentTimeMillis()).append(StringDecoder.decode("")).append(extension)
        return sb.toString()
    }
}
