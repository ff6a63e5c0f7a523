/*
 * Shows one tab of icon themes as a paged vertical list, where each row holds a five-column grid
 * of up to fifteen app icons. createFragment stores the tab and its position in the arguments, and
 * themeTab and position read them back on every access. initData copies the tab into the view
 * model and shows the loading state. initView calls the view model and then wires the list, whose
 * refresh handler loads pages through fetchList. Row buttons open the setup dialog or the detail
 * screen, and the first row of the tab at position 0 may show a guide anchored on its see-more
 * button.
 */
package com.dalritro.pipi.wallpaper.iconhome.page

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverLinearLayoutManager
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.databinding.FragmentIconHomeListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemFragmentIconHomeListBinding
import com.dalritro.pipi.wallpaper.iconhome.dialog.IconHomeGuideDialog
import com.dalritro.pipi.wallpaper.iconhome.dialog.IconSetupDialog
import com.dalritro.pipi.wallpaper.iconhome.vm.IconHomeListVM
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.AnalyticsUtil
import unnamed.StringDecoder
import unnamed.ThemeConfig
import unnamed.intDpToPx
import unnamed.loadImage

class IconHomeListFragment : BaseVBFragment<FragmentIconHomeListBinding, IconHomeListVM>() {

    /**
     * Read from the arguments on each access, so it is null when the fragment was not built
     * through createFragment.
     */
    val themeTab: ThemeTabBean? get() = arguments?.getSerializable("themeTab") as ThemeTabBean?

    val position: Int get() = arguments?.getInt("position", -1) ?: -1

    /**
     * The outer list uses 12dp vertical spacing and registers row binding, click handlers, refresh
     * paging and an idle-scroll check.
     */
    private fun initList() {
        binding.rvList.linear().divider {
            setDivider(12.intDpToPx())
            orientation = DividerOrientation.VERTICAL
        }.setup {
            addType<ThemeBean>(R.layout.item_fragment_icon_home_list)
            // onCreate runs once per row holder, so the nested grid adapter is built once and only
            // its models change on each bind.
            onCreate {
                // each theme row shows its apps in a nested five-column grid
                findView<RecyclerView>(R.id.rv_grid_icon_list).grid(5).divider {
                    setDivider(22.intDpToPx())
                    orientation = DividerOrientation.HORIZONTAL
                }.setup {
                    addType<AppInfoBean>(R.layout.item_fragment_icon_home_list_icon_grid_list)
                    onBind {
                        val item = getModel<AppInfoBean>()
                        findView<ImageView>(R.id.iv_app_icon).loadImage(item.url ?: "", 0)
                        findView<TextView>(R.id.tv_app_name).text = item.label
                    }
                }
            }
            // getModel resolves to the clicked row's ThemeBean, inferred from the parameter type
            // of showSetupDialog.
            onClick(R.id.tv_btn_batch_creation) {
                showSetupDialog(getModel())
            }
            // Calls the view model with the theme title, empty when null, and then opens the
            // detail screen for this theme under the tab's name.
            onClick(R.id.tv_btn_see_more) {
                val item = getModel<ThemeBean>()
                getViewModel().sendRequestWithSortOrder(StringDecoder.decode(""), StringDecoder.decode(""), item.themeTitle ?: "")
                IconDetailListActivity.start(context, item, themeTab?.name ?: "")
            }
            onBind {
                val binding = ItemFragmentIconHomeListBinding.bind(itemView)
                val item = getModel<ThemeBean>()
                binding.themeNameText.text = item.themeTitle
                binding.useCountText.text = item.usedCountStr
                // Caps the grid at 15 apps, which is three full rows of five; null apps gives the
                // grid null models.
                binding.gridList.models = item.apps?.take(15)
                // Posting defers the guide check until after layout, so the see-more button has a
                // real on-screen position when it is measured.
                itemView.post {
                    checkShowGuide(layoutPosition, binding)
                }
            }
        }
        // fetchList returns the page items as first and a flag as second, and addData uses that
        // flag as its has-more answer for the current index.
        binding.pageLayout.onRefresh {
            scope {
                val result = getViewModel().fetchList(index)
                addData(result.first) { result.second }
            }
        }
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only when scrolling stops. It always calls sendRequest, then calls it again
                // when the last item is completely visible. For example, with 10 items lastIndex
                // must be 9.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getViewModel().sendRequest("", StringDecoder.decode(""))
                    val layoutManager = binding.rvList.layoutManager as HoverLinearLayoutManager
                    val lastIndex = layoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastIndex == layoutManager.itemCount - 1) {
                        getViewModel().sendRequest(StringDecoder.decode(""), StringDecoder.decode(""))
                    }
                }
            }
        })
    }

    /**
     * binding is the row's own binding, and after the first check the local array named position
     * shadows the parameter.
     */
    private fun checkShowGuide(position: Int, binding: ItemFragmentIconHomeListBinding) {
        if (this.position == 0 && position == 0) {
            if (AnalyticsUtil.hasShownIconHomeGuide()) {
                return
            }
            val position = IntArray(2)
            binding.seeMoreButton.getLocationOnScreen(position)
            val point = Point(position[0], position[1])
            // The callback opens the detail screen for model 0 of the outer list, the same row
            // whose button anchors the guide.
            IconHomeGuideDialog.create(requireContext(), point) {
                val item = this@IconHomeListFragment.binding.rvList.bindingAdapter.getModel<ThemeBean>(0)
                IconDetailListActivity.start(requireContext(), item, themeTab?.name ?: "")
            }.show()
        }
    }

    /**
     * Calls the view model with the theme title before showing the setup dialog with fromThemeAct
     * set to true.
     */
    private fun showSetupDialog(themeData: ThemeBean) {
        getViewModel().sendRequestWithSortOrder(StringDecoder.decode(""), StringDecoder.decode(""), themeData.themeTitle ?: "")

        IconSetupDialog.show(requireActivity(), ThemeConfig(theme = themeData, fromThemeAct = true))
    }

    companion object FragmentFactory {

        /**
         * Putting both values into the arguments lets them survive the fragment being recreated.
         */
        fun createFragment(themeTab: ThemeTabBean, position: Int): IconHomeListFragment {
            val fragment = IconHomeListFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("themeTab", themeTab)
                putInt("position", position)
            }
            return fragment
        }
    }

    /**
     * Copies the tab's code into categoryId and its name into sortOrder, and uses empty strings
     * when the tab is missing.
     */
    override fun initData() {
        getViewModel().categoryId = themeTab?.code ?: ""
        getViewModel().sortOrder = themeTab?.name ?: ""
        binding.pageLayout.showLoading()
    }

    override fun initView() {
        // sendRequest is called before the list and its refresh handler are wired.
        getViewModel().sendRequest("", StringDecoder.decode(""))
        initList()
    }

    /**
     * attachToParent is false, so the fragment host attaches the root view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentIconHomeListBinding {
        return FragmentIconHomeListBinding.inflate(inflater, container, false)
    }


}
