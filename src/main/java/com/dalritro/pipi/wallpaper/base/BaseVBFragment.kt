/*
 * Base fragment that inflates its view binding in onCreateView and then calls initView and
 * initData once the view exists. Subclasses supply the binding through inflateBinding. View models
 * come from providers scoped either to the host activity or to this fragment, and each provider is
 * built on first use. A VM instance is resolved lazily from the subclass's second generic
 * argument. Views found by id are cached until the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Fragment的基类 使用ViewBinding和ViewModel
 *
 */
abstract class BaseVBFragment<VB : ViewBinding, VM : ViewModel> : Fragment(),
    View.OnClickListener {

    /**
     * Assigned in onCreateView, so reading it earlier throws because it is lateinit.
     */
    lateinit var binding: VB

    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    /**
     * Built on the first getActivityViewModel call and reused after that, so every call reads from
     * the activity's view model store.
     */
    private var activityViewModelProvider: ViewModelProvider? = null
    private var fragmentViewModelProvider: ViewModelProvider? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data loading can rely on views that are already set
        // up.
        initView()
        initData()
    }

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 初始化view绑定
     */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * 初始化数据
     */
    open fun initData() {}

    override fun onClick(v: View?) {

    }

    /**
     * 获取activity的ViewModel
     */
    open fun <T : ViewModel> getActivityViewModel(clazz: Class<T>): T = (activityViewModelProvider
        ?: ViewModelProvider(requireActivity()).also { activityViewModelProvider = it })
            .get(clazz)

    /**
     * 获取fragment的ViewModel
     */
    open fun <T : ViewModel> getFragmentViewModel(clazz: Class<T>): T = (fragmentViewModelProvider
        ?: ViewModelProvider(this).also { fragmentViewModelProvider = it })
            .get(clazz)


    /**
     * 获取ViewModel
     */
    private val viewModelLazy = lazy {
        (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1].let {
            // Takes the second type argument of the direct generic superclass, so the concrete
            // class must extend BaseVBFragment directly with concrete types.
            ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
            ).get(it as Class<VM>)
        }
    }

    fun getViewModel(): VM = viewModelLazy.value

    /**
     * 缓存已findById过的View
     */
    open fun findViewCached(id: Int): View? =
        viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 是否自动加载数据
     */
    open fun isAutoLoad(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here drops views from the destroyed hierarchy, so later lookups search the new
        // view.
        clearViewCache()
    }


}
