/*
 * Shows magic-effect categories as tabs, with one MagicItemFragment per category. initData asks
 * the presenter for categories, and onCategoriesLoaded, called back through HomeView, builds the
 * tabs.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.HomeView
import unnamed.StringDecoder

/**
 * 魔法动效列表 Activity。
 *
 * 承载分类 Tab，每个 Tab 页面由 [MagicItemFragment] 渲染，
 * 布局为 activity_magic2。
 */
class MagicActivity : BaseTabActivity(), HomeView {

    /**
     * Created on first access, which is the loadCategories call in initData.
     */
    val presenter by lazy {
        HomePresenter(this)
    }
    override fun createFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    /**
     * Returns the same page type as createFragment, so selected and unselected tabs render alike.
     */
    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        return MagicItemFragment(bean)
    }

    override fun initData() {
        presenter.loadCategories(3)
    }

    override fun initOnCreate() {
        super.initOnCreate()

        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")

    }

    /**
     * pageMode is ignored, so every mode shows the same no-network state.
     */
    override fun showNoNetwork(pageMode: Int) {
        showNoNetwork()
    }
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        setupTabs(categories)
        // Checks the inherited categories list, not the argument. With four or fewer entries, the
        // more-options icon is hidden.
        if (this.categories.size <= 4) {
            findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_magic2
    }

}
