/*
 * execute runs only the six setup steps. releaseResources and onDetach sit outside that sequence
 * and run only when something calls them directly.
 */
package unnamed

/**
 * 由几步组成的页面片段：子类在构造完成时调用 [execute]，各步按顺序执行，未覆写的步骤不做任何事
 */
abstract class BaseTabView {
    fun execute() {
        initViews()
        initTabListener()
        loadFragments()
        initViewPager()
        bindData()
        setListeners()
    }

    open fun initViews() {}
    open fun initTabListener() {}
    open fun loadFragments() {}
    open fun initViewPager() {}
    open fun bindData() {}
    open fun setListeners() {}
    open fun releaseResources() {}
    open fun onDetach() {}
}
