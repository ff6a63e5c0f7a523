/*
 * Drives a Lottie view from the bean's effectCode, used as an animation URL. A null or empty code
 * stops and hides the view. Otherwise the animation loops forever, and a load failure hides the
 * view again.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 列表项的特效动画：按数据的特效代码播放，没有特效时隐藏
 */
object ListShowEffectHelper {
    fun showEffect(view: LottieAnimationView, bean: BaseBean) {
        val effect = bean.effectCode
        if (effect.isNullOrEmpty()) {
            view.cancelAnimation()
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        view.repeatCount = LottieDrawable.INFINITE
        view.setFailureListener { view.visibility = View.GONE }
        view.setAnimationFromUrl(effect)
        view.playAnimation()
    }
}
