/*
 * Base activity that inflates its ViewBinding and creates its ViewModel by reflection from the two
 * type arguments of the class that directly extends it. In onCreate the order is: lock the
 * orientation, set the content view from the binding, then initView, status bar setup and
 * initData. obtainViewModel gives other ViewModels from the same activity store through the
 * default factory. findCachedViewById keeps found views in viewCache. getResources applies the
 * AutoSize density conversion every time it is called.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import me.jessyan.autosize.AutoSizeCompat
import unnamed.HostAppConfig
import unnamed.StringDecoder
import java.lang.reflect.ParameterizedType

/**
 * Activity的基类。负责处理ViewBinding、ViewModel的初始化、布局设置和通用UI逻辑。
 *
 * @param VB ViewBinding的类型，必须是ViewBinding的子类。
 * @param VM ViewModel的类型，必须是ViewModel的子类。
 */
abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    /**
     * 通过obtainViewModel获取ViewModel时使用的ViewModelProvider，首次使用时创建。
     */
    private lateinit var viewModelProvider: ViewModelProvider

    /**
     * ViewBinding实例，使用lazy进行延迟初始化。
     * 通过反射获取ViewBinding实例，避免了在每个Activity中手动创建。
     */
    val binding: VB by lazy {
        // genericSuperclass is a ParameterizedType only when the concrete activity extends this
        // class directly with both type arguments; a further subclass makes this cast fail.
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val clazz = type as Class<VB>
        // Picks the binding class's declared method whose only parameter is a LayoutInflater; it
        // throws NoSuchElementException if there is none. The receiver passed to invoke has no
        // effect when that method is static.
        val method = clazz.declaredMethods.first { it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java)) }
        @Suppress("UNCHECKED_CAST")
        method.invoke(this, layoutInflater) as VB
    }

    /**
     * ViewModel实例，使用lazy进行延迟初始化。
     * 通过反射获取ViewModel的Class对象，并创建实例。
     */
    val viewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1]
        val clazz = type as Class<VM>
        // NewInstanceFactory requires a public no-argument constructor. The instance is kept in
        // this activity's ViewModelStore, so a call to obtainViewModel with the same class returns
        // it.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(clazz)
    }

    /**
     * 用于缓存findViewById查询的结果，提高性能。
     */
    open val viewCache = mutableMapOf<Int, View>()

    /**
     * 清除视图缓存。
     */
    open fun clearViewCache() {
        // Only empties the map, and nothing in this class calls it.
        viewCache.clear()
    }

    /**
     * 如果需要修改状态栏颜色，则重写此方法并返回颜色值。
     *
     * @return 状态栏颜色，默认返回0。
     */
    open fun getLayoutResId(): Int = 0

    /**
     * 设置状态栏样式。
     */
    private fun initStatusBar() {
        // 设置状态栏颜色
        BarUtils.setStatusBarColor(this, getLayoutResId())
        // 设置状态栏文字颜色
        BarUtils.setStatusBarLightMode(this, shouldUseLightStatusBar())
    }

    /**
     * 判断状态栏是否使用亮色模式（深色图标）。
     * 默认为true，子类可根据需要重写。
     *
     * @return true使用亮色模式，false反之。
     */
    open fun shouldUseLightStatusBar(): Boolean = true

    /**
     * 抽象方法，子类必须实现该方法来初始化视图。
     *
     * @param savedInstanceState 保存的实例状态。
     */
    abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 子类可重写该方法来执行数据初始化操作。
     */
    open fun initData() {}

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The portrait lock is skipped on API 26, and any exception it raises is swallowed.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ignored: Exception) {
        }
        // Accessing binding here runs the reflective inflation; initView comes after it, so
        // subclasses can use the views.
        setContentView(binding.root)
        initView(savedInstanceState)
        // 初始化状态栏
        initStatusBar()
        // 初始化数据
        initData()
    }

    /**
     * 窗口焦点改变时回调。
     * 在窗口获取焦点时调用应用配置方法。
     *
     * @param hasFocus 窗口是否获取了焦点。
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Runs on every gain of focus, not only the first.
            HostAppConfig.applyConfig(this)
        }
    }

    /**
     * 根据传入的类获取ViewModel实例。
     * 使用ViewModelProvider缓存ViewModel实例，避免重复创建。
     *
     * @param clazz 要获取的ViewModel类。
     * @return ViewModel实例。
     */
    open fun <T : ViewModel> obtainViewModel(clazz: Class<T>): T {
        // 首次调用时初始化ViewModelProvider
        if (!::viewModelProvider.isInitialized) {
            // Created once with the default factory and reused; it shares the activity's store
            // with the viewModel property.
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider.get(clazz)
    }

    /**
     * 根据视图ID查找视图，并进行缓存。
     * 使用viewCache来避免重复调用findViewById，提高性能。
     *
     * @param viewId 视图的ID。
     * @return 找到的视图对象，如果找不到则返回null。
     */
    open fun findCachedViewById(viewId: Int): View? {
        // Only non-null results are cached, and entries are never removed except by
        // clearViewCache.
        return viewCache[viewId] ?: findViewById<View?>(viewId)?.apply {
            // 如果找到视图，则将其加入缓存
            viewCache[viewId] = this
        }
    }

    /**
     * 获取资源对象，返回前先执行UI适配操作。
     *
     * @return 资源对象。
     */
    override fun getResources(): Resources {
        // 使用AutoSizeCompat转换屏幕密度，以适配不同的屏幕尺寸。
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        // The density conversion runs on each call before the resources are returned, so every
        // resource lookup first goes through it.
        return super.getResources()
    }
}
