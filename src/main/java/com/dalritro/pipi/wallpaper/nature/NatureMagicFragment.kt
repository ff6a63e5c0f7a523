/*
 * Hosts one NatureMagicItemFragment in the flContainer frame, built from a CategoryBean whose code
 * comes from StringDecoder.decode.
 */
package com.dalritro.pipi.wallpaper.nature

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.StringDecoder

class NatureMagicFragment : BaseFragment() {

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initView() {
        super.initView()
    }

    override fun initObservers() {
        super.initObservers()
        // Using childFragmentManager nests the item fragment inside this fragment, and replace
        // swaps out any fragment already in flContainer, so each initObservers call installs a
        // fresh one.
        childFragmentManager.beginTransaction().replace(
            R.id.flContainer,
            NatureMagicItemFragment.newInstance(CategoryBean().apply {
                code = StringDecoder.decode("")
            })
        ).commit()
    }

    override fun initToolbar() {
        super.initToolbar()
    }

    override fun initStatus() {
        super.initStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic_nature
    }
}
