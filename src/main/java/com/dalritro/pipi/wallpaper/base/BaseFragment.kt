package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

/**
 * Fragment基类
 * 
 * 提供Fragment共有的功能：
 * 1. 生命周期管理
 * 2. 视图创建和销毁
 * 3. 数据加载和观察
 * 4. 工具栏和状态配置
 * 5. 用户可见性管理
 *
 * 使用方式：
 * 1. 继承此类创建具体的Fragment
 * 2. 实现getLayoutId()指定布局
 * 3. 重写需要的生命周期方法
 * 4. 实现业务逻辑和事件处理
 * 
 * @see Fragment 基础Fragment类
 */
abstract class BaseFragment : Fragment() {

    /**
     * 视图是否已创建的标志
     * 用于防止重复初始化
     */
    private var viewCreated: Boolean = false
    
    /**
     * 用户可见状态标志
     */
    private var userVisible: Boolean = false

    /**
     * 获取布局资源ID
     * 
     * 子类必须实现此方法：
     * 1. 指定Fragment的布局资源
     * 2. 返回有效的布局ID
     *
     * @return 布局资源ID
     */
    abstract fun getLayoutId(): Int

    /**
     * 创建Fragment视图
     * 
     * 功能：
     * 1. 使用LayoutInflater加载布局
     * 2. 返回加载的根视图
     * 3. 不附加到父容器
     *
     * @param inflater 布局加载器
     * @param container 父容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    /**
     * 视图创建完成时的初始化
     * 
     * 执行顺序：
     * 1. 首次创建时加载数据
     * 2. 初始化观察者
     * 3. 初始化工具栏
     * 4. 首次创建时初始化状态和视图
     *
     * @param view 创建的视图
     * @param savedInstanceState 保存的实例状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!viewCreated) loadData()

        initObservers()
        initToolbar()

        if (!viewCreated) {
            initStatus();
            initView()
        }

        viewCreated = true

    }

    /**
     * 初始化观察者
     * 子类可重写此方法来初始化LiveData观察者
     */
    open fun initObservers() {}

    /**
     * 记录页面日志
     * 子类可重写此方法自定义日志内容
     */
    open fun logPage() {
        Tag.infoTag(StringDecoder.decode("") + javaClass.simpleName)
    }

    /**
     * 初始化状态
     * 子类可重写此方法初始化状态
     */
    open fun initStatus() {}

    /**
     * 初始化工具栏
     * 子类可重写此方法配置工具栏
     */
    open fun initToolbar() {}

    /**
     * 加载数据
     * 子类可重写此方法加载数据
     */
    open fun loadData() {}

    /**
     * 初始化视图
     * 子类可重写此方法初始化视图组件
     */
    open fun initView() {}

    /**
     * 初始化事件监听器
     * 子类可重写此方法初始化各种事件监听
     */
    open fun initListeners() {}

    /**
     * 视图销毁时的处理
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 清除子类缓存的View
     */
    open fun clearViewCache() {}

    /**
     * 用户可见性改变时的处理
     * 子类可重写此方法处理可见性变化
     */
    open fun onUserVisibleChanged() {}

    fun isViewCreated(): Boolean = viewCreated

    fun setUserVisible(visible: Boolean) {
        userVisible = visible
    }

    fun setViewCreated(created: Boolean) {
        if (viewCreated != created) {
            viewCreated = created
        }
    }

    fun isUserVisible(): Boolean = userVisible
}
