/*
 * Routes the outcome of a PermissionUtils request: on grant it calls adapter.handleChargeSet with
 * the bean given at construction, and on denial it shows a short toast and goes no further.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

/**
 * 权限请求结果回调
 */
class BaseDetailAdapter4PermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val bean: WallPaperBean
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        adapter.handleChargeSet(bean)
    }

    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decode(""), *arrayOf<Any>())
    }
}
