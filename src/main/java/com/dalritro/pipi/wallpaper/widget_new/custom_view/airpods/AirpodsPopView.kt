/*
 * Hosts an AirpodsView that slides in and out and reports when the pop has closed. Setters forward
 * style text, battery state and device name straight to the inner AirpodsView. Taps on the inner
 * view stay there, while taps elsewhere on this FrameLayout start the animated dismiss, whose end
 * calls onDismissListener. Nothing here removes or hides the pop itself; onDismiss is the only
 * signal that it closed.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.StringDecoder

/**
 * Airpods插件弹窗View
 */
class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Resolved on first access; init inflates view_airpods_pop before touching it, so the lookup
     * finds the child.
     */
    private val airpodsView: AirpodsView by lazy {
        findViewById<AirpodsView>(R.id.airpodsView)
    }

    // 内存缓存View，对标findViewByIdCache
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * dismiss回调
     */
    var onDismissListener: OnDismissListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)
        airpodsView.setOnClickListener {
            onAirpodsClick(it)
        }

        // Taps that land outside the clickable AirpodsView reach this listener and run the
        // animated dismiss.
        setOnClickListener {
            dismiss()
        }
    }

    // 消费AirpodsView自身的点击，不触发外层的dismiss
    private fun onAirpodsClick(view: View) {
    }


    /**
     * Replaces the empty listener set in init with a debounced one, so rapid repeat taps reach
     * listener only once within the debounce window.
     */
    fun setAirpodsViewClickListener(listener: OnClickListener) {
        //防抖
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }

    /**
     *  将文字交给AirpodsView处理
     */
    fun setAirpodsText(text: String) {
        airpodsView.setStyleByCode(text)
    }


    /**
     * 显示Airpods弹窗
     */
    fun showAirpods() {
        animateShow()
    }

    /**
     * 设置airpods状态，交由AirpodsView更新
     */
    fun setAirpodsState(index: Int, focus: Boolean) {
        airpodsView.updateBattery(index, focus)
    }

    /**
     * 设置airpods 展示label
     * @param label 展示label
     */
    fun setAirpodsLabel(label: String) {
        airpodsView.setDeviceName(label)
    }

    /**
     * dismiss 并带动画
     * @param isImmediately 是否需要立即dismiss
     */
    fun dismiss(isImmediately: Boolean = false) {
        animateDismiss(isImmediately)
    }


    /**
     * dismiss 回调
     */
    interface OnDismissListener {
        fun onDismiss()
    }

    // 按id查找View并缓存
    fun <T : View> findCachedView(id: Int): T? {
        // Ids not found return null without being stored; found views stay cached until
        // clearCache.
        return viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as T
    }

    fun clearCache() {
        viewCache.clear()
    }

    private fun animateShow() {

        // Slides from twice the pipi_dp_360 pixel size to 0 over 300 ms after a 10 ms delay; if
        // the dimen resolves to 1000 px, the start value is 2000. No listener is attached, so
        // nothing reports when the show finishes.
        val animator =
            ObjectAnimator.ofFloat(
                airpodsView,
                StringDecoder.decode(""),
                getDimenPixelSize(context, R.dimen.pipi_dp_360) * 2f,
                0f
            ).apply {
                duration = 300
                startDelay = 10
                interpolator = AccelerateDecelerateInterpolator()
            }
        animator.start()
    }

    /**
     * 结束动画
     * @param isImmediately 是否立即结束
     */
    private fun animateDismiss(isImmediately: Boolean) {
        // Immediate dismissal reports to the listener synchronously, with no animation, leaving
        // the view where it is.
        if (isImmediately) {
            onDismissListener?.onDismiss()
            return
        }

        // Moves from 0 to one pipi_dp_360 size, half the distance the show animation starts from,
        // and reports dismissal from onAnimationEnd.
        val animator =
            ObjectAnimator.ofFloat(
                airpodsView,
                StringDecoder.decode(""),
                0f,
                getDimenPixelSize(context, R.dimen.pipi_dp_360).toFloat()
            ).apply {
                duration = 300
                startDelay = 10
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onDismissListener?.onDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                })
            }
        animator.start()
    }

}
