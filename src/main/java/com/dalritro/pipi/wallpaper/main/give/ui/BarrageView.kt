/*
 * Scrolls a queue of user entries across this view as barrage items, one after another. setData
 * appends entries and starts index 0; addItem builds an item with createItemView, puts it at the
 * right edge and hands it to animateBarrage, which moves it left at a steady pace. When an item
 * passes a third of the width while at most two children are shown, it starts the next index,
 * wrapping to 0 past the end, so the chain keeps going. Each item removes itself when its
 * animation ends. The view cache is not used by this flow.
 */
package com.dalritro.pipi.wallpaper.main.give.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import kotlin.jvm.internal.Ref
import unnamed.ImageLoader
import com.bumptech.glide.request.RequestOptions
import unnamed.StringDecoder

class BarrageView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val userInfos: ArrayList<UserInfo> = ArrayList()


    /**
     * Each call appends and calls addItem(0), so a second call starts another chain from index 0
     * alongside any that is running.
     */
    fun setData(data: ArrayList<UserInfo>) {
        userInfos.addAll(data)
        addItem(0)
    }

    /**
     * With the list empty, the next addItem returns early, so the chain stops at the next handoff.
     */
    fun clearAll(){
        userInfos.clear()
        this.clearAnimation()
        this.removeAllViews()
    }

    private fun addItem(index: Int) {
        if (userInfos.size <= 0)
            return
        // An index past the end wraps to the start, e.g. with 3 entries the item tagged 2 asks for
        // 3 and gets 0.
        val useIndex = when(index >= userInfos.size){
            true -> 0
            false -> index
        }
        val view = createItemView(useIndex)
        val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_32))
        addView(view, lp)
        view.x = width.toFloat()
        // The item travels from the right edge to 200 px short of minus the width, e.g. width 1080
        // gives 1080 down to -880.
        animateBarrage(view, view.x, -width.toFloat() + 200)
    }

    private fun animateBarrage(view: View, start: Float, end: Float) {
        // 属性动画，从屏幕右侧向左移动
        val animator = ValueAnimator.ofFloat(start, end)
        // The update listener fires on every frame, so this flag makes each item start its
        // successor at most once.
        val isLast = Ref.BooleanRef()
        isLast.element = true
        animator.addUpdateListener { animation ->
            view.x = animation.animatedValue as Float
            // With width 1080 the handoff happens once x reaches 360; the child count check keeps
            // at most about three items on screen.
            if (view.x <= width/3f && this@BarrageView.childCount <= 2 && isLast.element) {
                isLast.element = false
                // The tag was set to the entry index in createItemView.
                val nextIndex = view.tag as Int + 1
                addItem(nextIndex)
            }
        }
        animator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                this@BarrageView.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

        })
        animator.interpolator = LinearInterpolator() // 线性插值器
        // With a linear interpolator over 10 s, speed is the travel distance divided by ten
        // seconds, so wider views scroll faster.
        animator.duration = 10000 // 动画时长
        animator.start() // 开始执行动画

    }

    /**
     * The index must be within userInfos; names longer than 5 characters are cut to their first 5
     * before the suffix is added.
     */
    fun createItemView(index: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_barrage_item, null)
        val iconUrl = userInfos[index].iconUrl
        ImageLoader.with(context).load(iconUrl).apply(RequestOptions().circleCrop()).into(view.findViewById<ImageView>(R.id.userInfoIcon))
        var userName = userInfos[index].userName
        if (userName.length > 5) {
            userName = userName.substring(0, 5)
        }
        view.findViewById<TextView>(R.id.userName).text = "$userName${StringDecoder.decode("")}"
        view.tag = index
        return view
    }


    /**
     * -----------------------上面是ui逻辑-------------------------
     */

    // view 缓存，避免每次都去查找view层级
    val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 在缓存中查找view，如果没有则findViewById并缓存
     */
    fun findCachedView(id: Int): View? {
        // A failed lookup is not cached, so a later call searches again.
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }
}
