/*
 * Shows theme search results in a two-column grid inside a paging layout, and a tap on a cover
 * opens that theme's detail screen. The host calls search() with the query. It resets the page
 * index to 1, replaces the list, shows the empty or content state, then reports the outcome to the
 * activity-scoped SearchVM. Later pages come from the load-more callback, which passes only the
 * page index to fetchList. initView must run before search, since it builds the adapter and
 * fetches the shared view model.
 */
package com.dalritro.pipi.wallpaper.search

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.brv.utils.grid
import com.drake.net.utils.scope
import com.drake.net.utils.scopeNetLife
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.FragmentSearchThemeListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemFragmentSearchThemeListBinding
import com.dalritro.pipi.wallpaper.search.bean.SearchThemeResultBean
import com.dalritro.pipi.wallpaper.search.vm.SearchThemeListVM
import com.dalritro.pipi.wallpaper.search.vm.SearchVM
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import unnamed.intDpToPx
import unnamed.loadRoundImage

class SearchThemeListFragment : BaseVBFragment<FragmentSearchThemeListBinding, SearchThemeListVM>() {

    /**
     * Obtained from the host activity in initView; stays null if the fragment has no activity at
     * that point, and the later report call is then skipped.
     */
    private var searchVM: SearchVM? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentSearchThemeListBinding.inflate(inflater, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        // Scoped to the activity, so every fragment of that activity asking for SearchVM gets the
        // same instance.
        searchVM = activity?.run {
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(SearchVM::class.java)
        }
        initList()
    }

    private fun initList() {
        // One 8dp divider per orientation spaces the grid both between columns and between rows.
        binding.resultList.grid(2).divider {
            setDivider(8.intDpToPx())
            orientation = DividerOrientation.VERTICAL
        }.divider {
            setDivider(8.intDpToPx())
            orientation = DividerOrientation.HORIZONTAL
        }.setup {
            addType<SearchThemeResultBean>(R.layout.item_fragment_search_theme_list)
            onClick(R.id.iv_theme_cover) {
                val clickedBean = getModel<SearchThemeResultBean>()
                startActivity(
                    Intent(requireContext(), ThemeDetailAct::class.java).apply {
                        // The id is sent as a string under ThemeDetailAct's own extra key.
                        putExtra(ThemeDetailAct.themeIdExtraKey, clickedBean.id.toString())
                    }
                )
            }
            onBind {
                val bindingItem = ItemFragmentSearchThemeListBinding.bind(itemView)
                val model = getModel<SearchThemeResultBean>()
                bindingItem.themeNameText.text = model.themeTitle
                bindingItem.useCountDesc.text = model.usedCountStr
                bindingItem.themeCover.loadRoundImage(model.coverImg ?: "", 8.intDpToPx())
            }
        }

        binding.pageLayout.setStateLayout(binding.stateLayout)
        binding.pageLayout.setStateEnabled(true)
        binding.pageLayout.setEmptyLayout(R.layout.layout_empty_for_wallpaper_list)
        // Pull-to-refresh is off, so a new first page only comes through search().
        binding.pageLayout.setEnableRefresh(false)
        binding.pageLayout.onLoadMore {
            scope {
                val result = getViewModel().fetchList(index)
                // Appends the fetched page; the lambda returns the second value of the result,
                // which tells the layout whether more pages remain.
                addData(result.first) {
                    result.second
                }
            }
        }
    }

    fun search(inputInfo: String) {
        scopeNetLife {
            // Resetting to 1 before fetching makes each new query start at the first page, and
            // later load-more calls continue from there.
            binding.pageLayout.index = 1
            val pageResult = getViewModel().fetchList(binding.pageLayout.index, inputInfo)
            val curListData = pageResult.first
            binding.resultList.models = curListData
            if (curListData.isEmpty()) {
                binding.pageLayout.showEmpty()
            } else {
                binding.pageLayout.showContent()
            }
            // Reports this source's outcome with the fixed 2, passing true when at least one
            // result came back.
            searchVM?.onSourceResult(2, curListData.isNotEmpty())
        }
    }
}
