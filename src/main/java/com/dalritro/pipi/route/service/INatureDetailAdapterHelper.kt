/*
 * An ARouter provider contract whose implementations build a BaseDetailAdapter from an activity,
 * an optional recycler string and a WallPaperVideoController.
 */
package com.dalritro.pipi.route.service

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import unnamed.WallPaperVideoController

interface INatureDetailAdapterHelper : IProvider {

    /**
     * 获取详情适配器
     */
    fun getDynamicAdapter(
        activity: AppCompatActivity,
        recycler: String?,
        videoViewController: WallPaperVideoController
    ): BaseDetailAdapter
}
