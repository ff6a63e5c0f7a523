/*
 * Click handler that passes the clicked item and action, together with the activity and scene from
 * construction, to WallPaperModuleHelper.dispatchSetResult. The activity is cast to
 * FragmentActivity, so passing any other Activity throws ClassCastException on click.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.SetSuccessClickCallback

/** 设置成功推荐弹窗里点了一项：按动作打开对应页面 */
class SetSuccessRecommendCallback(
    private val activity: Activity,
    private val scene: SetSuccessScene
) : SetSuccessClickCallback {
    override fun onItemClick(data: BaseBean, action: String) {
        WallPaperModuleHelper.dispatchSetResult(activity as FragmentActivity, data, scene, action)
    }
}
