/*
 * Observes network states and, on SUCCESS or ERROR, dismisses the dialog it holds. LOADING and any
 * other state are ignored.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import android.app.Dialog
import android.content.Context
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkState
import java.lang.ref.WeakReference

class LoadDialogObserver(context: Context) : NetworkObserver<NetworkState> {
    private var dialog: Dialog? = null
    /**
     * Held weakly so the observer does not keep the context alive. Once the context is collected,
     * onChanged returns without touching the dialog.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)
    override fun onChanged(t: NetworkState) {
        if (contextRef.get() == null) {
            return
        }
        when (t) {
            NetworkState.SUCCESS, NetworkState.ERROR -> {//取消
                dialog?.dismiss()
            }
            else -> {
            }
        }
    }
}
