/*
 * Hosts a single ThemeItemFragment inside flContainer, configured with a ThemeTabBean whose code
 * is a decoded constant. The other lifecycle overrides only delegate to BaseFragment. A view
 * cache, cleared in onDestroyView, serves findViewCached lookups.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.theme.ThemeItemFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.StringDecoder

class NatureThemeFragment : BaseFragment() {

    @JvmField
    val cachedViews = mutableMapOf<Int, View>()

    override fun initView() {
        super.initView()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun initObservers() {
        super.initObservers()
        val transaction =
                childFragmentManager.beginTransaction()
        val fragmentTemp = ThemeItemFragment()
        fragmentTemp.setTabBean(ThemeTabBean().apply {
            this.code = StringDecoder.decode("")
        })
        // replace removes any fragment already in flContainer first. commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.flContainer, fragmentTemp).commit()
    }

    override fun initToolbar() {
        super.initToolbar()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_nature
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    fun findViewCached(viewId: Int): View? {
        val view = cachedViews[viewId]
        return view ?: getView()?.findViewById<View>(viewId)?.also { cachedViews[viewId] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
