// Temporary scaffold for ListShowEffectHelper (magic/gravity/landing, A06).
package com.dalritro.pipi.wallpaper.base

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

object ListShowEffectHelper {
    fun playEffect(view: LottieAnimationView, bean: BaseBean) {}
}
