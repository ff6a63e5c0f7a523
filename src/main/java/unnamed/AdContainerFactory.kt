/*
 * Hands the wrapping of a ViewGroup into an AdContainer to ImageSourceFactory.
 */
package unnamed

import android.view.ViewGroup

/**
 * 把列表项里的布局包成广告容器
 */
object AdContainerFactory {
    fun create(viewGroup: ViewGroup): AdContainer = ImageSourceFactory.create(viewGroup)
}
