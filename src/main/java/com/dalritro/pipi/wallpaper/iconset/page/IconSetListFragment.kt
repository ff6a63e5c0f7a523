/*
 * Shows a two-column grid of themes that match a keyword given through fragment arguments, and
 * opens a theme's detail screen when its cover is tapped. newInstance stores the keyword, initView
 * copies it into the view model before setting up the list, and the page layout's refresh callback
 * asks the view model for one page at a time and appends it.
 */
package com.dalritro.pipi.wallpaper.iconset.page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.drake.brv.utils.grid
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.FragmentIconSetListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemFragmentSearchThemeListBinding
import com.dalritro.pipi.wallpaper.iconset.vm.IconSetListVM
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import unnamed.StringDecoder
import unnamed.intDpToPx
import unnamed.loadRoundImage

class IconSetListFragment:BaseVBFragment<FragmentIconSetListBinding, IconSetListVM>() {
    companion object {
        private val ARG_KEY =
            StringDecoder.decode(
                ""
            )
        /**
         * Factory that puts the keyword into the arguments bundle, which initView reads back
         * through ARG_KEY.
         */
        fun newInstance(keyword: String) = IconSetListFragment().apply {
            arguments = Bundle().apply {
                putString(StringDecoder.decode(""), keyword)
            }
        }
    }
    override fun initData() {
        // Triggers the first page load
        binding.pageLayout.showLoading()
    }

    private fun initList() {
        // One divider per orientation gives an 8 dp gap both between rows and between the two
        // columns.
        binding.rvList.grid(2).divider {
            setDivider(8.intDpToPx())
            orientation = DividerOrientation.VERTICAL
        }.divider {
            setDivider(8.intDpToPx())
            orientation = DividerOrientation.HORIZONTAL
        }.setup {
            addType<ThemeBean>(R.layout.item_fragment_search_theme_list)
            onBind {
                val bind= ItemFragmentSearchThemeListBinding.bind(itemView)
                val item=getModel<ThemeBean>()
                bind.themeNameText.text=item.themeTitle
                bind.useCountDesc.text=item.usedCountStr
                bind.themeCover.loadRoundImage(item.coverImg ?: "",8.intDpToPx())
            }
            // Only taps on the cover image react, and the theme id is sent as a string extra under
            // the key ThemeDetailAct supplies.
            onClick(R.id.iv_theme_cover){
                val themeBean= getModel<ThemeBean>()
                Intent(requireContext(), ThemeDetailAct::class.java).also {
                    it.putExtra(ThemeDetailAct.themeIdKey(),themeBean.id.toString())
                    startActivity(it)
                }
            }
        }
        // Runs for the first load and for each later page, with index being the page layout's
        // current page and the result's second value telling addData whether more pages follow.
        binding.pageLayout.onRefresh {
            scope {
                val result = getViewModel().fetchList(index)
                addData(result.first) { result.second }
            }
        }

    }

    override fun inflateBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): FragmentIconSetListBinding {
        return FragmentIconSetListBinding.inflate(inflater, viewGroup, false)
    }

    override fun initView() {
        // Set before initList registers the refresh callback, so every fetch sees the keyword.
        getViewModel().keyword = arguments?.getString(ARG_KEY)?:""

        initList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
