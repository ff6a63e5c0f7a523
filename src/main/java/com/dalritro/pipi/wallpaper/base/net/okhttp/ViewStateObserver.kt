/*
 * Maps request states onto a StateView. LOADING, SUCCESS and ERROR become the LOADING, NORMAL and
 * ERROR view states, and other states change nothing.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces.ViewState
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference
import unnamed.StateView

/**
 * 监听请求状态控制界面的加载、正常、错误状态
 */
class ViewStateObserver(stateView: StateView) : NetworkObserver<NetworkState> {

    /**
     * Weak so that a pending request does not keep a discarded view in memory.
     */
    private val viewRef: WeakReference<StateView?> = WeakReference(stateView)
    override fun onChanged(t: NetworkState) {

        // Once the view has been collected, every later state change is dropped here.
        val stateView = viewRef.get() ?: return

        when (t) {
            NetworkState.LOADING -> {
                stateView.setViewState(ViewState.LOADING)
            }
            NetworkState.SUCCESS -> {
                stateView.setViewState(ViewState.NORMAL)
            }
            NetworkState.ERROR -> {
                stateView.setViewState(ViewState.ERROR)
            }
            else -> {
            }
        }
    }


}
