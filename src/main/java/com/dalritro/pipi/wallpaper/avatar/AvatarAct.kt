/*
 * Avatar screen. initData asks HomePresenter for categories, and onCategoriesLoaded builds one
 * AvatarListFragment per category, all sharing one PageSwitcher as their callback. The pager
 * adapter is attached in initOnCreate and stays empty until the categories arrive.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_avatar.*
import unnamed.HomeView
import unnamed.PageSwitcher

/**
 * 头像：按分类分页展示头像列表
 */
class AvatarAct : BaseActivity(), HomeView {

    private val pageSwitcher = PageSwitcher()
    private val pagerAdapter by lazy { ViewPagerFragmentAdapter(this) }

    override fun getLayoutId() = R.layout.activity_avatar

    override fun initOnCreate() {
        super.initOnCreate()
        imgBack.setOnClickListener { onBackPressed() }
        vpCategory.adapter = pagerAdapter
    }

    override fun initData() {
        super.initData()
        HomePresenter(this).loadCategories(7)
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        val fragments = arrayListOf<Fragment>()
        list.forEach {
            fragments += AvatarListFragment().apply {
                category = it
                callback = pageSwitcher
            }
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // The mediator is attached only after the fragments are set, so each tab position matches
        // a list entry. Each tab inflates its own custom view labelled with the category name at
        // that position.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            tab.customView = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null).apply {
                findViewById<TextView>(R.id.tvTabItem).text = list[position].name
            }
        }.attach()
    }
}
