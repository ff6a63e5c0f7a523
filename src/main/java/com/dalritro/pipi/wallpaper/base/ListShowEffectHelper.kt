package com.dalritro.pipi.wallpaper.base

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A list item's show effect plays once, the first time the list shows the item. */
object ListShowEffectHelper {
    private val shown = HashSet<String>()

    fun showEffect(view: LottieAnimationView, bean: BaseBean) {
        if (shown.add(bean.execId)) view.playAnimation() else view.cancelAnimation()
    }

    fun playEffect(view: LottieAnimationView, bean: BaseBean) = showEffect(view, bean)
}
