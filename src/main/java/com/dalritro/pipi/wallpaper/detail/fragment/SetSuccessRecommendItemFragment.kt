/*
 * Shows a two-column grid of recommendations after a set succeeds. The host sets detailBean,
 * category, scene and listener. initView then picks a request key from scene and loads the list
 * for the bean's execId. The result fills the lazily built adapter and hides the loading view, and
 * taps pass the chosen bean and category to listener.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import unnamed.ExecInfo
import unnamed.SetSuccessClickCallback
import unnamed.SetSuccessRecommendRepository
import unnamed.StringDecoder

class SetSuccessRecommendItemFragment : BaseFragment() {

    private val loader = SetSuccessRecommendRepository()

    var listener: SetSuccessClickCallback? = null

    var detailBean: BaseBean? = null

    /**
     * Sent with the request, passed to every click callback, and fixed into the adapter when it is
     * first built.
     */
    var category: String = ""

    var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER

    override fun initView() {
        super.initView()
        (detailBean as ExecInfo?)?.let { execInfo ->
            // Each scene requests the recommendations with its own key
            val s = when (scene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    StringDecoder.decode("")
                }
                SetSuccessScene.TEXT_LOCK -> {
                    StringDecoder.decode("")
                }
                SetSuccessScene.DECORATE_WALLPAPER -> {
                    StringDecoder.decode("")
                }
                SetSuccessScene.DESKTOP_THEME -> {
                    StringDecoder.decode("")
                }
                else -> ""
            }
            // Nothing loads when detailBean is null, and a null result leaves the loading view up
            // and the grid empty.
            loader.loadRecommendList(execInfo.execId, category, s) {
                it?.let { list ->
                    showList(list)
                }
            }
        }
    }

    /**
     * Built on first access with category as it is then, so a later change to category does not
     * reach the adapter.
     */
    private val adapter: SetSuccessRecommendListAdapter by lazy {
        SetSuccessRecommendListAdapter(category)
    }

    override fun getLayoutId(): Int = R.layout.fragment_set_success_recommend_item

    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireActivity(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun initStatus() {
        super.initStatus()
        // Position indexes adapter.data, the list showList last set, so the bean passed on is the
        // one shown at that row.
        adapter.setOnItemClickListener { _, _, position ->
            val bean: BaseBean = adapter.data[position]
            listener?.onItemClick(bean, category)
        }

    }

    private fun showList(list: List<BaseBean>) {
        // If the view is already gone when the result arrives, the safe calls skip the loading
        // view, but the adapter still gets the list.
        view?.findViewById<ConstraintLayout>(R.id.loading)?.isVisible = false
        adapter.setList(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
