/*
 * Base activity whose onCreate runs a fixed sequence: add itself to a shared static stack, resolve
 * its page tag from an int intent extra, and set the content view. It then calls the initViews,
 * initOnCreate, initBackListener and initData hooks in that order, so views exist before listeners
 * and data loading. Every onStart reapplies the status bar from overridable colour and light-mode
 * hooks, and every getResources call reapplies AutoSize density adaptation. The companion stack is
 * shared by all instances: onCreate adds to it and onDestroy removes from it, so top() yields the
 * newest live activity.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import me.jessyan.autosize.AutoSizeCompat
import unnamed.PageIntentFactory
import unnamed.PageTagHelper
import unnamed.StringDecoder

/**
 * Activity基类
 * 
 * 提供所有Activity共有的功能：
 * 1. 页面标记和管理
 * 2. 状态栏配置
 * 3. 返回按钮处理
 * 4. 页面生命周期管理
 * 5. 自动屏幕适配
 */
abstract class BaseActivity : AppCompatActivity() {
    
    /**
     * 当前页面标记
     */
    var pageTag: PageTag = PageTag.UNKNOWN

    /**
     * 页面是否已恢复
     */
    private var isResumed: Boolean = false

    /**
     * 获取页面布局资源ID
     * 子类必须实现此方法指定布局
     *
     * @return 布局资源ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化视图组件
     * 子类可重写此方法进行视图初始化
     */
    open fun initViews() {}

    /**
     * Activity创建时的初始化操作
     * 子类可重写此方法进行初始化
     */
    open fun initOnCreate() {}

    /**
     * 初始化数据
     * 子类可重写此方法加载数据
     */
    open fun initData() {}

    /**
     * 是否使用Activity栈管理
     * @return true表示使用栈管理，false表示不使用
     */
    fun useActivityStack(): Boolean {
        // Not open, so every subclass instance is added to the stack.
        return true
    }

    /**
     * Activity创建时的生命周期方法
     * 负责初始化页面标记、设置布局和加载数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called first so AppCompat setup is done before setContentView and the init hooks.
        super.onCreate(savedInstanceState)
        
        // 如果需要使用栈管理，将当前Activity添加到栈中
        if (useActivityStack()) {
            // onDestroy removes this same instance; ArrayList.remove drops the first equal entry.
            activityStack.add(this)
        }
        
        // 根据Intent中的ID设置页面标记
        pageTag = PageTagHelper.fromId(getExtraId())
        
        // 设置页面布局
        setContentView(getLayoutId())
        
        // 初始化视图
        initViews()
        
        // 初始化创建时的操作
        initOnCreate()
        
        // 初始化返回按钮监听
        initBackListener()
        
        // 加载数据
        initData()
    }

    /**
     * 如果布局中有标题栏的返回按钮，则自动设置返回事件
     * 子类可重写此方法自定义返回按钮行为
     */
    open fun initBackListener() {
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener { 
            onBackPressed() 
        }
    }

    /**
     * 清除子类缓存的View
     */
    open fun clearViewCache() {}

    /**
     * 获取额外的页面ID
     * 用于从Intent中提取页面标识
     */
    private fun getExtraId(): Int {
        // Returns -1 when the extra is absent; that value still goes through PageTagHelper.fromId.
        return intent.getIntExtra(StringDecoder.decode(""), -1)
    }

    /**
     * 应用状态栏配置
     * 设置状态栏颜色和亮度
     */
    private fun applyStatusBar() {
        // Applied in onStart rather than onCreate, so the colour is set again each time the page
        // becomes visible.
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isLightStatusBar())
    }

    /**
     * 获取Resources，并添加屏幕适配
     * 使用自适应框架处理不同分辨率的屏幕适配
     */
    override fun getResources(): Resources {
        // Reapplied on every call, including framework and inflation calls, so resource lookups
        // see the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        return super.getResources()
    }

    /**
     * 页面启动时的生命周期方法
     * 应用状态栏配置
     */
    override fun onStart() {
        super.onStart()
        applyStatusBar()
    }

    /**
     * 页面恢复时的生命周期方法
     * 更新页面恢复状态
     */
    override fun onResume() {
        super.onResume()
        // Private and written only here and in onPause.
        isResumed = true
    }

    /**
     * 页面暂停时的生命周期方法
     * 更新页面恢复状态
     */
    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    /**
     * 页面销毁时的生命周期方法
     * 从Activity栈中移除当前Activity
     */
    override fun onDestroy() {
        super.onDestroy()
        // Without this removal, finished activities would stay in the shared list and top() could
        // return a destroyed one.
        activityStack.remove(this)
    }

    /**
     * 处理返回按钮点击
     * 按Intent判断是否需要打开主页面
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed() has already run, so a page opened with the launch mark is replaced
        // by MainActivity.
        if (PageIntentFactory.hasLaunchMark(intent)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * 控制是否显示状态栏，默认为true
     * 子类可重写此方法自定义状态栏显示
     */
    open fun shouldShowStatusBar(): Boolean {
        return true
    }

    /**
     * 控制是否为浅色状态栏，默认为true
     * 子类可重写此方法自定义状态栏亮度
     */
    open fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * 获取状态栏颜色，默认为透明
     * 子类可重写此方法自定义状态栏颜色
     */
    open fun getStatusBarColor(): Int {
        return Color.TRANSPARENT
    }

    companion object {
        /**
         * Activity栈，用于管理所有Activity
         */
        internal var activityStack: ArrayList<Activity> = ArrayList()

        /**
         * 获取Activity栈
         */
        fun getStack(): ArrayList<Activity> = activityStack

        /**
         * 设置Activity栈
         */
        fun setStack(value: ArrayList<Activity>) {
            // Replaces the shared list; activities created before this call stay only in the old
            // list and are never removed from the new one.
            activityStack = value
        }

        /**
         * 获取栈顶的Activity
         * @return 栈顶Activity，如果栈为空则返回null
         */
        fun top(): Activity? {
            // For a stack [A, B], size is 2, so index 1 returns B, the most recently added; an
            // empty stack gives null.
            return if (getStack().isNotEmpty()) getStack()[getStack().size - 1] else null
        }
    }

}
