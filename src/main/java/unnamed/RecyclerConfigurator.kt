/*
 * Process-wide flag for inserting ads into lists, set directly or recomputed from VIP status, plus
 * a helper that turns off change animations on a list.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * 列表是否插入广告：我的页与开通会员后关闭
 */
object RecyclerConfigurator {
    var adEnabled: Boolean = true
        private set

    fun enableAd() {
        adEnabled = true
    }

    fun disableAd() {
        adEnabled = false
    }

    fun onVipPageClosed() {
        // Ads come back on only when no VIP is active.
        adEnabled = !SessionManager.hasAnyVip()
    }

    /** 列表刷新条目（广告、收藏点赞数）时不做变更动画，免得闪烁 */
    fun configure(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    fun reset() {
        adEnabled = true
    }
}
