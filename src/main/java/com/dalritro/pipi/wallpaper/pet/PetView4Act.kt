/*
 * A draggable pet view inside an activity layout that supplies a PetWanderer with its bounds,
 * position and animation files through the PetStage methods. The constructor inflates the layout
 * and posts a read of the parent's measured size, which becomes the border width and height.
 * setPetBean stores the pet and starts the wanderer's moveDown, and getLottiePath then builds
 * animation paths from that pet's directory. A touch cancels the wanderer's animator on down,
 * drags the view within clamped bounds on move and returns control to moveDown on up.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetManager
import unnamed.PetStage
import unnamed.PetWanderer

/**
 * 显示在 Activity 布局中的宠物视图，可拖动
 */
class PetView4Act : RelativeLayout, PetStage {
    /**
     * Both stay 0 until the posted measureParent runs after layout.
     */
    override fun getBorderHeight(): Int = parentHeight
    override fun getBorderWidth(): Int = parentWidth

    override fun getCurX(): Int = x.toInt()
    override fun getCurY(): Int = y.toInt()
    override fun getLottieView(): LottieAnimationView {
        return findViewById(R.id.lottiePet)
    }

    override fun getPetHeight(): Int = measuredHeight
    override fun getPetWidth(): Int = measuredWidth


    var recordDownTime: Long = 0
    private var lastRawX = 0f
    private var lastRawY = 0f
    /**
     * Returns true for every event, including a null one, so touches never pass to views
     * underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                petAnimHelper.animator?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastRawX = event.rawX
                lastRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val newRawX = event.rawX
                val newRawY = event.rawY
                // Deltas come from raw screen coordinates of consecutive events, so the view
                // tracks the finger even though its own position changes.
                val deltaX = newRawX - lastRawX
                val deltaY = newRawY - lastRawY
                lastRawX = newRawX
                lastRawY = newRawY
                var newX = x.toInt() + deltaX.toInt()
                var newY = y.toInt() + deltaY.toInt()
                // x stays between 0 and screen width minus view width; with a 1080 screen and a
                // 200 view, a newX of 950 becomes 880.
                if (newX < 0) {
                    newX = 0
                } else if (newX > ScreenUtils.getScreenWidth() - measuredWidth) {
                    newX = ScreenUtils.getScreenWidth() - measuredWidth
                }
                // y stays between the dimens offset and the screen height minus the nav bar and
                // panel heights.
                if (newY < PetManager.getDimens().offset) {
                    newY = PetManager.getDimens().offset
                } else if (newY >
                    ScreenUtils.getScreenHeight() - PetManager.getDimens().navBarHeight - PetManager.getDimens().panelHeight
                ) {
                    newY =
                        ScreenUtils.getScreenHeight() - PetManager.getDimens().navBarHeight - PetManager.getDimens().panelHeight
                }
                x = newX.toFloat()
                y = newY.toFloat()
            }
            MotionEvent.ACTION_UP -> {
                petAnimHelper.moveDown()
            }
        }
        return true
    }


    override fun getLottiePath(lottie: PetAnimLottie): String {
        // Stays empty when no bean has been set yet.
        var path = ""
        currentBean?.let {
            path=PetManager.getPetDir(it) + PetManager.getAnimName(lottie)
        }
        return path
    }

    var petAnimHelper = PetWanderer(this)
    private var currentBean: PetBean? = null
    constructor(context: Context) : this(context, null)

    constructor(
        context: Context, attrs: AttributeSet?
    ) : super(context, attrs) {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)
        // Posting defers the read until the view is attached and laid out; in the constructor the
        // parent is still null.
        post {
            measureParent(this)
        }
    }

    var parentWidth = 0
    var parentHeight = 0

    private fun measureParent(act: PetView4Act) {
        // Throws if the view still has no parent when the posted block runs.
        val parent = act.parent as ViewGroup
        act.parentWidth = parent.measuredWidth
        act.parentHeight = parent.measuredHeight
    }

    lateinit var lottieAnimationView: LottieAnimationView

    fun setPetBean(bean: PetBean) {
        currentBean = bean
        petAnimHelper.moveDown()
    }

    /**
     * Moves the view directly, without the clamping that dragging applies.
     */
    override fun setPosition(newX: Int, newY: Int) {
        x = newX.toFloat()
        y = newY.toFloat()
    }

}
