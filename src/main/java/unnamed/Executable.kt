/*
 * Gathers a popup's setup and result hooks as default no-op methods, so implementers override only
 * what they need. execute() runs just three of them, and the rest run only when invoked elsewhere.
 * findViewCached returns null unless overridden.
 */
package unnamed

import android.view.View

/**
 * 弹窗的初始化步骤：各弹窗按需覆写，未覆写的步骤不做任何事
 */
interface Executable {
    fun initData() {}
    fun initView() {}
    fun initViews() {}
    fun initEvent() {}
    fun initListeners() {}
    fun initObservers() {}
    fun initViewPager() {}
    fun bindClickListeners() {}
    fun populateFragments() {}
    fun setupViewPager() {}
    fun afterInit() {}
    fun onPostCreate() {}
    fun reportEvent() {}
    fun refreshPayView() {}
    /** 依次取数据、绑定点击、刷新支付视图 */
    fun execute() {
        initData()
        bindClickListeners()
        refreshPayView()
    }
    fun onSuccess(data: Int) {}
    fun onFailure(data: Int) {}
    fun findViewCached(id: Int): View? = null
    fun clearViewCache() {}
}
