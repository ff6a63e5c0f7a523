/*
 * Serves as a base activity that also receives picture-selector results and turns them into a call
 * to the abstract onResult, along with a request code and target class stored beforehand. Callers
 * must call setTargetClass, and usually setRequestCode, before a non-empty result arrives.
 */
package com.dalritro.pipi.wallpaper.make.util

import android.view.View
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseActivity

abstract class OnResultCallbackListener<T> : BaseActivity(), com.luck.picture.lib.interfaces.OnResultCallbackListener<LocalMedia?> {
    private val viewCache = mutableMapOf<Int, View?>()

    //回调时传递的目标类
    private var targetClass: Class<*>? = null

    fun setTargetClass(targetClass: Class<*>?) {
        this.targetClass = targetClass
    }

    //请求码
    private var requestCode = -1

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    override fun onResult(result: ArrayList<LocalMedia?>?) {
        // A null or empty list is treated as a cancellation, so subclasses only ever see non-empty
        // results.
        if (result == null || result.size <= 0) {
            onCancel()
            return
        }
        // This throws NullPointerException if setTargetClass was never given a non-null class;
        // requestCode stays -1 unless it was set.
        onResult(requestCode, targetClass!!, result as ArrayList<LocalMedia>)
    }


    abstract fun onResult(
        requestCode: Int,
        targetClass: Class<*>,
        result: ArrayList<LocalMedia>
    )

    fun findViewCached(id: Int): View? {
        val find = viewCache[id]
        return if (find == null) {
            val view = findViewById<View>(id)
            if (view == null) {
                null
            } else {
                viewCache[id] = view
                view
            }
        } else {
            find
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }
}
