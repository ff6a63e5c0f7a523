/*
 * Base for plain Activity screens: onCreate joins BaseActivity.activityStack, inflates
 * getLayoutId(), then runs initView, initData, setupBackButton and initListener in that order, and
 * onDestroy leaves the stack. Status bar colour and light mode come from overridable hooks and are
 * reapplied on every onStart. Views are looked up through an id-keyed cache that subclasses share.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R

abstract class BaseOldActivity: Activity() {
    open fun isImmersiveMode(): Boolean {
        return true
    }

    open fun isStatusBarLightMode(): Boolean = true

    open fun getStatusBarColor(): Int = Color.TRANSPARENT

    private var isResumed: Boolean = false

    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    abstract fun getLayoutId(): Int

    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isRegisteredActivity returns true, so every instance is pushed here and removed again in
        // onDestroy.
        if (isRegisteredActivity()) {
            BaseActivity.activityStack.add(this)
        }
        setContentView(getLayoutId())
        initView()
        initData()
        // Runs after setContentView, so llBackTitle can be found if the layout has it; if the
        // layout lacks it, nothing is cached and no listener is set.
        setupBackButton()
        initListener()
    }

    open fun initView() {
        return
    }

    open fun initData() {
        return
    }

    fun isRegisteredActivity() = true

    open fun initListener() {
    }

    override fun onStart() {
        super.onStart()
        // Applying in onStart rather than onCreate restores the colours each time the activity
        // becomes visible again.
        applyStatusBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        BaseActivity.activityStack.remove(this)
    }

    fun setResumed(resumed: Boolean) {
        isResumed = resumed
    }

    override fun onResume() {
        super.onResume()

        isResumed = true
    }

    override fun onPause() {
        super.onPause()

        isResumed = false
    }

    open fun setupBackButton() {
        (findCachedView(R.id.llBackTitle) as LinearLayout?)?.setOnClickListener { finish() }
    }

    open fun clearViewCache() {
        if (viewCache.isNotEmpty()) viewCache.clear()
    }

    /**
     * Found views stay cached until clearViewCache, so replacing the content view would leave old
     * entries; null results are not cached.
     */
    open fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
