/*
 * Shows a full-screen overlay panel above other apps where the user can toggle wallpaper voice,
 * adjust a progress value kept by AccessibilityChecker, close the panel or open MainActivity. The
 * layout is inflated and its listeners are wired once, at construction. show adds the view to the
 * window and loads the stored state into the controls. dismiss saves the pending progress and
 * removes the view. savedProgress and pendingProgress link syncViewState, the drag callback and
 * dismiss, so show must succeed before dismiss runs, because removing a view that was never added
 * throws.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView

import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity

import unnamed.AccessibilityChecker
import unnamed.ActivityLifecycleTracker
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringDecoder

class PetDialog(private var context: Context) {

    /**
     * Inflated once with no parent and reused on every show, so calling show twice without dismiss
     * makes addView throw, and show swallows that failure.
     */
    private val rootView: ViewGroup = LayoutInflater.from(context).inflate(R.layout.layout_pet_dialog, null) as ViewGroup
    /**
     * Overwritten from AccessibilityChecker on each successful show and then used by dismiss as
     * the baseline for the moved check.
     */
    private var savedProgress: Int = 50
    /**
     * Changes only in the drag callback, so it keeps its last value across shows until the user
     * drags again.
     */
    private var pendingProgress: Int = 50
    /**
     * Lazy, so it is resolved from the context current at first use, and a later setContext does
     * not change it.
     */
    private val windowManager: Lazy<WindowManager> = lazy {
        getContext().getSystemService(WindowManager::class.java) as WindowManager
    }
    /**
     * Built once on first show, so the screen size is captured at that moment and not updated
     * later.
     */
    private val layoutParams: Lazy<WindowManager.LayoutParams> = lazy { createLayoutParams() }

    init {
        initViews()
    }


    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        // Android O and later requires TYPE_APPLICATION_OVERLAY for windows drawn over other apps,
        // and older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        // FLAG_NOT_FOCUSABLE keeps key input away from this window, and FLAG_NOT_TOUCH_MODAL lets
        // touches outside it reach the windows behind.
        layoutParams.flags =
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.alpha = 1.0f
        // Covers the whole screen from the top-left origin set by gravity, x and y below.
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = ScreenUtils.getScreenHeight()
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.x = 0
        layoutParams.y = 0
        return layoutParams
    }

    private fun getWindowManager(): WindowManager {
        return windowManager.value
    }

    fun getContext(): Context {
        return context
    }

    /**
     * Affects later listener actions (startActivity and the video service calls) but not a window
     * manager that is already loaded.
     */
    fun setContext(context: Context) {
        this.context = context
    }

    private fun initViews(){
        setListeners()
    }

    /**
     * Logs an event with the wallpaper name, or an empty string when the name is null, and returns
     * this for chaining.
     */
    fun show(bean: PetBean): PetDialog {
        EventTracker.track(
            StringDecoder.decode64(""),
            EventTracker.createParams(
                StringDecoder.decode64(""),
                StringDecoder.decode64(""),
                action = StringDecoder.decode64(""),
                content = bean.wallpaperName?.let { it } ?: ""
            )
        )
        try {
            getWindowManager().addView(rootView, getLayoutParams())
            // Runs only when addView succeeded, so the controls are not synced for a window that
            // failed to appear.
            syncViewState()
        } catch (e: Exception) {
            // Failures while adding the overlay are ignored
        }
        return this
    }

    private fun getLayoutParams(): WindowManager.LayoutParams {
        return layoutParams.value
    }

    fun dismiss() {
        // Only report when the user moved the progress bar
        if (savedProgress != pendingProgress) {
            EventTracker.track(
                StringDecoder.decode64(""),
                EventTracker.createParams(
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64("")
                )
            )
        }
        // Saves pendingProgress on every dismiss, whether or not the event above was sent.
        AccessibilityChecker.saveAlpha(pendingProgress)
        getWindowManager().removeView(rootView)
    }

    private fun setListeners() {
        rootView.findViewById<ImageView>(R.id.imgPetDialogClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode64(""),
                EventTracker.createParams(
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64("")
                )
            )
            // Dismisses before asking PetManager to show the pets again.
            dismiss()
            PetManager.showPets()
        }

        rootView.findViewById<ImageView>(R.id.imgPetDialogWallpaper).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode64(""),
                EventTracker.createParams(
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64("")
                )
            )
            dismiss()
            PetManager.showPets()
            val intent = Intent(context, MainActivity::class.java)
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        rootView.findViewById<ImageView>(R.id.imgPetDialogClosePet).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode64(""),
                EventTracker.createParams(
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64("")
                )
            )
            // Unlike the close button, this does not call PetManager.showPets.
            dismiss()
        }

        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).setOnCheckedChangeListener { buttonView, isChecked ->
            EventTracker.track(
                StringDecoder.decode64(""),
                EventTracker.createParams(
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64(""),
                    StringDecoder.decode64("")
                )
            )
            // The checkbox is the inverse of the notify flag: checked means notify is disabled,
            // which matches the negation in syncViewState.
            if (isChecked) {
                WallPaperModuleHelper.setNotifyEnabled(false)
                // The video service is touched only while pendingActivityCheck is set, but the
                // notify flag changes either way.
                if (ActivityLifecycleTracker.pendingActivityCheck){
                    WallPaperModuleHelper.startVideoService(context)

                }
            } else {
                WallPaperModuleHelper.setNotifyEnabled(true)
                if (ActivityLifecycleTracker.pendingActivityCheck){
                    WallPaperModuleHelper.sendVideoServiceCommand(context)
                }
            }
        }

        rootView.findViewById<DragProgressBar>(R.id.dragProgress).setProgressCallBack(object :
            DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                pendingProgress = progress
            }
        })

    }

    private fun syncViewState(){
        // Setting isChecked programmatically fires the listener above when the value changes,
        // which logs an event and writes back the same notify flag.
        rootView.findViewById<CheckBox>(R.id.cbWallpaperVoice).isChecked = !WallPaperModuleHelper.isNotifyEnabled()
        savedProgress = AccessibilityChecker.getAlpha()
        // The bar takes a fraction, so a stored value of 50 becomes 0.5. The float divisor avoids
        // integer division, which would turn 50 into 0.
        rootView.findViewById<DragProgressBar>(R.id.dragProgress).progress = savedProgress / 100.toFloat()
    }
}
