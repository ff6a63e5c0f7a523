// Stand-in for Drake BRV's PageRefreshLayout (com.drake.brv, not served): SmartRefreshLayout that loads pages into its list.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.drake.statelayout.StateLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

open class PageRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    /** The page to load next; 1 is the first. */
    var index = 1
    private var stateLayout: StateLayout? = null
    /**
     * Off by default, and no StateLayout is built here, so showEmpty does nothing until one is set
     * and enabled; BRV wraps its content in a StateLayout of its own.
     */
    private var stateEnabled = false

    @LayoutRes
    private var emptyLayout = View.NO_ID
    private var onRefresh: (PageRefreshLayout.() -> Unit)? = null
    private var onLoadMore: (PageRefreshLayout.() -> Unit)? = null

    init {
        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) = loadFirstPage()

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                (onLoadMore ?: onRefresh)?.invoke(this@PageRefreshLayout)
            }
        })
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onRefresh = block
        return this
    }

    fun onLoadMore(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        onLoadMore = block
        return this
    }

    fun setStateLayout(layout: StateLayout) {
        stateLayout = layout
    }

    fun setStateEnabled(enabled: Boolean) {
        stateEnabled = enabled
    }

    fun setEmptyLayout(@LayoutRes layout: Int) {
        emptyLayout = layout
    }

    /** Loads the first page. */
    fun showLoading() = loadFirstPage()

    /**
     * Also reached from showLoading, which here shows no loading view, unlike BRV's, and only
     * resets the page and runs the refresh block.
     */
    private fun loadFirstPage() {
        index = 1
        onRefresh?.invoke(this)
    }

    fun showEmpty() {
        val state = stateLayout?.takeIf { stateEnabled } ?: return
        if (emptyLayout != View.NO_ID) state.emptyLayout = emptyLayout
        state.showEmpty()
    }

    fun showContent() {
        stateLayout?.showContent()
    }

    /** Puts a loaded page into the list: the first page replaces it, the next ones are added. */
    fun addData(data: List<Any?>?, hasMore: () -> Boolean = { true }) {
        val adapter = findList(this)?.adapter as? BindingAdapter
            ?: throw IllegalStateException("PageRefreshLayout holds no RecyclerView set up with a BindingAdapter")
        val first = index == 1
        if (first) adapter.models = data else adapter.addModels(data)
        if (first && data.isNullOrEmpty()) showEmpty() else showContent()
        index++
        val more = hasMore()
        if (first) {
            finishRefresh()
            setNoMoreData(!more)
        } else if (more) {
            finishLoadMore()
        } else {
            finishLoadMoreWithNoMoreData()
        }
    }

    private fun findList(view: View): RecyclerView? {
        if (view is RecyclerView) return view
        if (view is ViewGroup) view.children.forEach { child -> findList(child)?.let { return it } }
        return null
    }
}
