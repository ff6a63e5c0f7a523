/*
 * Shows a pet animation in a floating overlay window that the user can drag or tap, and that a
 * PetWanderer moves at other times. Construction inflates the layout, creates the PetWanderer over
 * this stage, then installs the touch listener. One lazily built WindowManager.LayoutParams holds
 * the window's size and position. Drags and setPosition edit it and push it with updateViewLayout,
 * and the PetStage getters report it back. attach must run before any position update reaches the
 * window manager, and detach cancels the controller's animator before removing the view.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.PetManager
import unnamed.PetStage
import unnamed.PetWanderer
import unnamed.StringDecoder

/**
 * 悬浮窗模式下的宠物视图
 */
class PetView4Float(
    var context: Context,
    var petBean: PetBean
) : PetStage {

    /**
     * Set on each ACTION_DOWN; ACTION_UP compares against it to tell a tap from a longer press.
     */
    var lastTouchTime = 0L
    var rootView: ViewGroup
    private val windowManagerLazy = lazy {
        context.getSystemService(WindowManager::class.java) as WindowManager
    }
    /**
     * Built once on first access, so drags, setPosition and the PetStage getters all read and
     * write the same params object.
     */
    private val layoutParamsLazy = lazy { createLayoutParams() }

    /**
     * Runs before motionController is created and before the second init block, so rootView is set
     * when PetWanderer(this) and the listener use it.
     */
    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_pet_view_window, null
        )
        rootView = view as ViewGroup
    }

    /**
     * Hides the overlay first, then asks the bound service to show a dialog for this pet; if the
     * binder or its reference is null, only the hide happens.
     */
    private fun notifyPetService() {
        PetManager.hideOverlay()
        val binder = PetManager.serviceBinder?.get()
        binder?.showDialog(petBean)
    }

    private val windowManager
        get() = windowManagerLazy.value

    private var motionController = PetWanderer(this)

    init {
        setupTouchListener()
    }

    private fun setupTouchListener() {
        rootView.setOnTouchListener(object : View.OnTouchListener {
            // Raw screen coordinates of the previous event, so each move adds only the delta since
            // the last one.
            private var lastRawX = 0F
            private var lastRawY = 0F

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchTime = System.currentTimeMillis()
                        // Stopping the controller's animation keeps it from moving the window
                        // while the finger holds it.
                        motionController.animator?.cancel()
                        lastRawX = event.rawX
                        lastRawY = event.rawY
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val x = event.rawX
                        val y = event.rawY
                        val deltaX = x - lastRawX
                        val deltaY = y - lastRawY
                        lastRawX = x
                        lastRawY = y
                        var finalX = layoutParams.x + deltaX.toInt()
                        var finalY = layoutParams.y + deltaY.toInt()
                        // Keeps the panel inside the screen width; with width 1080 and panelWidth
                        // 300, a finalX of 800 becomes 780.
                        if (finalX < 0) {
                            finalX = 0
                        } else if (finalX > ScreenUtils.getScreenWidth() - PetManager.getDimens().panelWidth) {
                            finalX = ScreenUtils.getScreenWidth() - PetManager.getDimens().panelWidth
                        }

                        // The top limit is the dimens offset and the bottom leaves room for panel
                        // and nav bar; with height 1920, panel 400 and nav bar 120, y is capped at
                        // 1400.
                        if (finalY < PetManager.getDimens().offset) {
                            finalY = PetManager.getDimens().offset
                        } else if (finalY > ScreenUtils.getScreenHeight() - PetManager.getDimens().panelHeight - PetManager.getDimens().navBarHeight) {
                            finalY =
                                ScreenUtils.getScreenHeight() - PetManager.getDimens().panelHeight - PetManager.getDimens().navBarHeight
                        }
                        layoutParams.x = finalX
                        layoutParams.y = finalY

                        windowManager.updateViewLayout(rootView, layoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        val currentTime = System.currentTimeMillis()
                        // Under 200 ms from down to up counts as a tap whatever the movement;
                        // longer presses hand control back to the controller.
                        if (currentTime - lastTouchTime < 200) {
                            // 快速点击时通知 PetService
                            notifyPetService()
                        } else {
                            motionController.updateIdleMove()
                        }
                    }
                }
                // The event is left unconsumed, so the view's own touch handling still runs.
                return false
            }
        })
    }

    private fun createLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE.
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        params.format = PixelFormat.RGBA_8888
        params.alpha = 1F
        params.width = PetManager.getDimens().panelWidth
        params.height = PetManager.getDimens().panelHeight
        // TOP|START makes x and y offsets from the top-left corner, the same frame the drag clamps
        // and getCurX/getCurY use.
        params.gravity = Gravity.TOP or Gravity.START
        // 初始位置：屏幕居中
        params.x = ScreenUtils.getScreenWidth() / 2 - PetManager.getDimens().panelWidth / 2
        params.y = ScreenUtils.getScreenHeight() / 2 - PetManager.getDimens().panelHeight / 2

        return params
    }

    private val layoutParams
        get() = layoutParamsLazy.value

    override fun getBorderHeight(): Int = ScreenUtils.getScreenHeight()

    override fun getBorderWidth(): Int = ScreenUtils.getScreenWidth()

    /**
     * Reports the params rather than a measured view position, so the controller sees values just
     * set by drags or setPosition.
     */
    override fun getCurX(): Int = layoutParams.x

    override fun getCurY(): Int = layoutParams.y

    override fun getLottieView(): LottieAnimationView {
        // Looked up on every call rather than cached.
        return rootView.findViewById<View>(R.id.lottiePet) as LottieAnimationView
    }

    override fun getPetHeight(): Int = layoutParams.height

    override fun getPetWidth(): Int = layoutParams.width

    override fun getLottiePath(lottie: PetAnimLottie): String {
        // Joined by plain concatenation, so any separator has to come from getPetDir or
        // getAnimName.
        return PetManager.getPetDir(petBean) + PetManager.getAnimName(lottie)
    }

    /**
     * Returns this for chaining; if addView throws, the exception is swallowed and moveDown is
     * skipped.
     */
    fun attach() = this.apply {
        try {
            windowManager.addView(rootView, layoutParams)
            motionController.moveDown()
        } catch (e: Exception) {
        }
    }

    /**
     * updateViewLayout throws for a view that is not added, and this method does not catch it, so
     * attach must come first.
     */
    override fun setPosition(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        windowManager.updateViewLayout(rootView, layoutParams)
    }

    fun detach() {
        try {
            // Cancelled before removal so the animation stops before the view leaves the window
            // manager.
            motionController.animator?.cancel()
            windowManager.removeView(rootView)
        } catch (e: Exception) {
        }
    }
}
