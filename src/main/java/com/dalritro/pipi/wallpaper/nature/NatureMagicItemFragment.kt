/*
 * Shows a two-column grid of magic items for one category and pages through results from
 * HomePresenter. The category arrives in the fragment arguments through newInstance. Its code, or
 * an empty string, is sent with the current page to loadTaggedSearch, and results return through
 * the MagicView callbacks showMagicList and onLoadError. The page field is shared state:
 * pull-to-refresh resets it to 1 and each non-empty result advances it. Refresh, the retry click
 * and load-more all call initView to request it, and scroll-idle moments are reported through
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.MagicView
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder

class NatureMagicItemFragment : BaseFragment(), MagicView {

    companion object{
        private val categoryArgKey = StringDecoder.decode("")
        /**
         * Packs the possibly null bean into the arguments bundle as a Serializable under
         * categoryArgKey, where loadData reads it back. A null bean leads initView to search with
         * an empty code.
         */
        fun newInstance(bean: CategoryBean?): NatureMagicItemFragment {
            val fragment = NatureMagicItemFragment()
            val bundle = Bundle()
            bundle.putSerializable(categoryArgKey, bean)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var category:CategoryBean?=null
    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, advances only after a page with items arrives, and
     * goes back to 1 on pull-to-refresh, so showMagicList can tell a fresh list from an appended
     * one.
     */
    private var page = 1
    private var adapter = MagicAdapter()
    override fun getLayoutId() = R.layout.fragment_nature_magic_item_layout
    private fun getSourceTag(): String = StringDecoder.decode("")
    /**
     * Ends the pull-to-refresh animation after any response. Exceptions are swallowed, such as
     * requireView throwing once the view is gone, so a late callback does nothing instead of
     * crashing.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun loadData() {

        this.arguments?.let {
            category = it.getSerializable(categoryArgKey) as CategoryBean?
        }
        presenter.bindMagicListener(this)
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(requireContext(), getSourceTag())
        // Asks for the next page when two items remain beyond the visible ones, rather than
        // waiting for the very last.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initView() {
        presenter.loadTaggedSearch(page,category?.code?:"")
    }

    override fun initObservers() {

        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setRefreshHeader(
                ClassicsHeader(
                    requireContext()
                )
            )
    }

    /**
     * Example: page 1 returns 20 items, so the list is replaced and page becomes 2. A later call
     * with 15 items appends them and page becomes 3. An empty list marks load-more as ended and
     * leaves page unchanged.
     */
    override fun showMagicList(list: ArrayList<MagicBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * A failure on the first page shows the no-network overlay, whose click retries. A failure on
     * a later page only resets load-more, so the same page number can be requested again.
     */
    override fun onLoadError(code: Int) {
        finishRefreshing()
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        RecyclerConfigurator.configure(requireView().findViewById(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Report the scroll stop, and reaching the end once nothing more loads
                    EventTracker.track(
                            StringDecoder.decode(""),
                        EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""))
                    )

                    if (requireView().findViewById<RecyclerView>(R.id.listHomeTab) == null) {
                        return
                    }
                    val lm: GridLayoutManager =
                            requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as
                                    GridLayoutManager
                    // The second event fires only when the last item of the listHomeTab grid is
                    // fully visible and load-more has already reached End.
                    if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1 && adapter.loadMoreModule
                                    .loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.track(
                                StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })


        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initView()
        }
        // Resetting page before the request makes the reply replace the adapter's list instead of
        // appending to it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            page = 1
            initView()
        }
    }

    override fun initStatus() {
        super.initStatus()

        // Opens the preview screen with the tapped MagicBean passed as an extra.
        adapter.setOnItemClickListener { adapter, _, position ->
            val intent = Intent(requireContext(), MagicPreviewActicity::class.java)
            val bean = adapter.data.get(position) as MagicBean
            intent.putExtra(StringDecoder.decode(""), bean)
            startActivity(intent)
        }
        // Load-more calls initView, which requests whatever page showMagicList last advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initView()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
