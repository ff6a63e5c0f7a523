/*
 * A setup panel where the user enters cell texts, draws an unlock line twice and then stores a
 * text lock for the current wallpaper. A tap on tvSet goes through onSetTextLockClick, which may
 * first route through a support dialog and an interstitial ad, then into onLockAction, which moves
 * the TextLockerView from INPUT_TEXT to DRAW_LINE. When the second drawing is accepted, the view
 * switches to CLOSE and afterDrawLineFinish hands off to TextLockManager.setTextLock. The flags
 * isSecondStep, hasPwdVerified and isPending carry progress between these steps, and
 * resetToInputMode clears them in the callback given to setTextLock.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.greenrobot.eventbus.EventBus
import unnamed.AdAction
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.RefreshEvent
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.DialogBuilder

/**
 * The setters return the view so they can be chained after construction; handlers read wallPaper,
 * textLockKey and hostActivity only when an event fires, so setting them before the first tap is
 * enough.
 */
class LockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Created on first access; refreshAppList may fill it before initAppList attaches it to the
     * RecyclerView, and the list is kept until then.
     */
    private val appIconAdapter by lazy { AppIconAdapter() }

    private var wallPaper: WallPaperBean? = null
    private var textLockKey: String? = null
    /**
     * Becomes true only when TextLockerView reports FINISH_DRAW_LINE_FOR_SECOND, and makes
     * onLockAction go to afterDrawLineFinish instead of starting a new drawing.
     */
    private var isSecondStep = false
    /**
     * Set by a rewarded ad; while true, onSetTextLockClick skips the support dialog and the ad.
     */
    private var hasPwdVerified = false
    /**
     * Set once the password-protect dialog is confirmed, so later attempts in the same round go
     * straight to setTextLock.
     */
    private var isPending = false
    /**
     * Needed for the support dialog, the ad and setTextLock; when it is null, openWallPaperModule
     * and showInterstitialAd do nothing.
     */
    private var hostActivity: Activity? = null

    init {
        // Clickable so that taps on empty panel space are handled by the listener set in
        // initEvent.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        // Deferred with post, so it runs after the view is attached and after any setters chained
        // right after construction.
        post { initViews(this) }
    }

    fun setWallPaper(wallPaper: WallPaperBean?): LockView {
        this.wallPaper = wallPaper
        return this
    }

    fun setTextLockKey(textLockKey: String?): LockView {
        this.textLockKey = textLockKey
        return this
    }

    fun setHostActivity(hostActivity: Activity?): LockView {
        this.hostActivity = hostActivity
        return this
    }

    private fun initViews(view: LockView) {
        // resetToInputMode runs first so that the mode, the hint and the loaded settings are in
        // place before the listeners that react to them are attached.
        view.resetToInputMode()
        view.reserved()
        view.initAppList()
        view.initEvent()
    }

    private fun reserved() {
    }

    private fun initEvent() {
        setOnClickListener { onHelpClick(it) }
        findViewById<LottieAnimationView>(R.id.lav).setOnClickListener { hideLottie(this, it) }
        findViewById<ImageView>(R.id.imgTextLockGuide).setOnClickListener { onGuideClick(this, it) }
        findViewById<ImageView>(R.id.imgTextLockSet).setOnClickListener { onLockSettingClick(this, it) }
        findViewById<TextView>(R.id.tvSet).setOnClickListener { onSetTextLockClick(this, it) }
        // The drawing steps report here; each branch updates the hint, and only the second
        // successful drawing advances the flow.
        findViewById<TextLockerView>(R.id.textLockView).setLockViewStateChangeListener { state ->
            when (state) {
                LockViewState.FINISH_DRAW_LINE_FOR_FIRST -> {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = wallPaper?.id.toString()))
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                }
                LockViewState.FINISH_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = wallPaper?.id.toString()))
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                    // Marks the drawing as done, locks the grid in CLOSE mode, re-enables tvSet
                    // (disabled by showDrawLineMode) and goes on to afterDrawLineFinish without
                    // waiting for another tap.
                    setSecondStep(this, true)
                    findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.CLOSE)
                    refreshSetButton(this)
                    refreshLockState(this)
                }
                LockViewState.ERROR_DRAW_LINE_FOR_SECOND -> {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = wallPaper?.id.toString()))
                    findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
                }
                LockViewState.CLICK_TEXT_CELL -> {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = wallPaper?.id.toString(), pageParam = TextLockManager.getPageTag(textLockKey)))
                }
                LockViewState.CELL_TEXT_CHANGE -> {
                    // Other listeners of RefreshEvent can reload the changed cell texts.
                    EventBus.getDefault().post(RefreshEvent())
                }
                else -> {}
            }
        }
        findViewById<TextView>(R.id.tvAddApp).setOnClickListener { onAddAppClick(this, it) }
        // Because refreshSettings sets isChecked in code, this listener also fires then whenever
        // the stored value differs from the current check state.
        findViewById<CheckBox>(R.id.cbTextLockVoice).setOnCheckedChangeListener { btn, isChecked ->
            onVoiceToggled(this, btn, isChecked)
        }
        findViewById<CheckBox>(R.id.cbTextLockHome).setOnCheckedChangeListener { btn, isChecked ->
            onHomeToggled(btn, isChecked)
        }
    }

    /**
     * tvSet stays greyed out and unclickable until the second drawing finishes and
     * refreshSetButton restores it.
     */
    fun showDrawLineMode() {
        findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.DRAW_LINE)
        findViewById<TextView>(R.id.tvSet).apply {
            setBackgroundResource(R.drawable.bg_c4c4c4_c24)
            isClickable = false
        }
    }

    /**
     * Returns to the first step: it clears all three progress flags, puts the grid back in
     * INPUT_TEXT mode, re-enables tvSet and reloads the apps, voice switch and cell texts.
     */
    fun resetToInputMode() {
        hasPwdVerified = false
        isSecondStep = false
        isPending = false
        findViewById<TextView>(R.id.tvHintInfo).text = StringDecoder.decode("")
        findViewById<TextLockerView>(R.id.textLockView).setMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        refreshSettings()
    }

    private fun showLottieAnimation() {
        // TextLockManager keeps the mark, so the animation is shown at most once while that mark
        // stays set.
        if (!TextLockManager.isMarked()) {
            findViewById<LottieAnimationView>(R.id.lav).visibility = View.VISIBLE
            TextLockManager.setMarked()
        }
    }

    private fun enableSetButton() {
        findViewById<TextView>(R.id.tvSet).apply {
            setBackgroundResource(R.drawable.bg_common_button_c24)
            isClickable = true
        }
    }

    private fun setTextLock() {
        // resetToInputMode runs in the completion callback, so the panel is back in the input step
        // for the next lock.
        TextLockManager.setTextLock(hostActivity, wallPaper) { resetToInputMode() }
    }

    private fun onLockAction() {
        // If TextLockManager.isPromptShown() is true, this skips drawing and stores the lock right
        // away. Otherwise, the first call from INPUT_TEXT starts drawing, and a call after the
        // second drawing finishes the flow.
        when {
            TextLockManager.isPromptShown() -> setTextLock()
            !isSecondStep -> {
                when (findViewById<TextLockerView>(R.id.textLockView).curMode) {
                    LockViewMode.INPUT_TEXT -> {
                        showLottieAnimation()
                        showDrawLineMode()
                    }
                    else -> System.out.println(StringDecoder.decode(""))
                }
            }
            else -> afterDrawLineFinish()
        }
    }

    private fun afterDrawLineFinish() {
        // The password-protect dialog appears only on the first pass; confirming it sets
        // isPending, so a retry before the reset skips the dialog.
        if (!isPending) {
            showSetPwdProtectDialog {
                setPending(this, true)
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    /**
     * The callback runs only from the dialog's own action, so closing the dialog any other way
     * leaves isPending false.
     */
    private fun showSetPwdProtectDialog(call: () -> Unit) {
        DialogBuilder.Builder(context).setView(PwdProtectDialog(context) { call.invoke() })
            .show()
    }

    private fun initAppList() {
        findViewById<RecyclerView>(R.id.rcvListApp).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = appIconAdapter
        }
    }

    private fun refreshAppList() {
        // A null list leaves the adapter and tv1 unchanged. For example, with 5 apps, the items at
        // indices 0 to 2 are shown and tv1 becomes visible; with 2 apps, both are shown and tv1 is
        // INVISIBLE, so it still takes up space.
        TextLockManager.getAppList()?.let { list ->
            if (list.size > 3) {
                appIconAdapter.setList(ArrayList(list.slice(0 until 3)))
                findViewById<TextView>(R.id.tv1).visibility = View.VISIBLE
            } else {
                appIconAdapter.setList(list)
                findViewById<TextView>(R.id.tv1).visibility = View.INVISIBLE
            }
        }
    }

    private fun showSelectAppDialog() {
        DialogBuilder.Builder(context).setView(
            TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL) {
                TextLockManager.setAppList(it)
                EventBus.getDefault().post(RefreshEvent())
            }
        ).show()
    }

    fun refreshSettings() {
        refreshAppList()
        // The voice box mirrors TextLockManager.isDecorateEnabled(), while onVoiceToggled writes
        // through openSwitch and closeSwitch.
        findViewById<CheckBox>(R.id.cbTextLockVoice).isChecked = TextLockManager.isDecorateEnabled()
        findViewById<TextLockerView>(R.id.textLockView).loadCellTexts()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While drawing or closed, this stops a scrolling parent from taking over a line-drawing
        // drag; the request lasts for that gesture only.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.DRAW_LINE ||
                findViewById<TextLockerView>(R.id.textLockView).curMode == LockViewMode.CLOSE
            ) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * It currently only shows the interstitial; qj runs from the ad callbacks.
     */
    private fun runAfterAd(qj: () -> Unit) {
        showInterstitialAd(qj)
    }

    private fun openWallPaperModule(qj: () -> Unit) {
        // qj runs only when the support dialog fires its AdAction, and nothing happens without a
        // host activity.
        hostActivity?.let { act ->
            val eventHelper = EventHelper().apply {
                bean = wallPaper
                actionType = 11
                fromPage = StringDecoder.decode("")
            }
            WallPaperModuleHelper.showSupportAuthorDialog(act, eventHelper, object : AdAction {
                override fun onAction() {
                    qj()
                }
            })
        }
    }

    private fun showInterstitialAd(qj: () -> Unit) {
        // With no host activity, qj is never called and the flow stops here.
        val activity = hostActivity ?: return
        SessionManager.showProgress(StringDecoder.decode(""), 1)
        AdLauncher.Builder(AdTag.AD_44024).build()
            .setAdListener(object : AdLauncherListener() {
                override fun onAdShowed(ad: AdLauncher) {
                    super.onAdShowed(ad)
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""), actionResult = StringDecoder.decode(""), pageInfo = StringDecoder.decode("")))
                }

                // Closing the ad also runs qj, so the lock flow continues even without a reward.
                override fun onAdClosed(ad: AdLauncher) {
                    SessionManager.loginUser()
                    qj()
                }

                // The reward marks the user as verified, so later taps skip this path until
                // resetToInputMode clears the flag, and then it runs qj.
                override fun onRewarded(ad: AdLauncher) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                    setVerified(this@LockView, true)
                    qj()
                }

                // On failure, qj is not called, so the user must tap tvSet again.
                override fun onAdFailed(ad: AdLauncher) {
                    SessionManager.loginUser()
                }
            })
            .create().load(activity)
    }

    companion object {
        /**
         * The handlers take the LockView explicitly and can still reach its private members
         * because they are in its companion object.
         */
        private fun setPending(view: LockView, pending: Boolean) { view.isPending = pending }

        private fun setSecondStep(view: LockView, state: Boolean) { view.isSecondStep = state }

        private fun setVerified(view: LockView, v: Boolean) { view.hasPwdVerified = v }

        private fun onHelpClick(view: View) {
            Tag.infoTag(StringDecoder.decode(""))
        }

        private fun onGuideClick(view: LockView, view1: View) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = view.wallPaper?.id.toString()))
            CourseVideoLauncher.showTextLock(view.context)
        }

        private fun onLockSettingClick(view: LockView, view1: View) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = view.wallPaper?.id.toString(), pageParam = TextLockManager.getPageTag(view.textLockKey)))
            TextLockParameterActivity.start(view.context)
        }

        private fun onAddAppClick(view: LockView, view1: View) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = view.wallPaper?.id.toString(), pageParam = TextLockManager.getPageTag(view.textLockKey)))
            view.showSelectAppDialog()
        }

        private fun onVoiceToggled(view: LockView, view1: CompoundButton, isChecked: Boolean) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = view.wallPaper?.id.toString(), pageParam = TextLockManager.getPageTag(view.textLockKey)))
            if (isChecked) TextLockManager.openSwitch() else TextLockManager.closeSwitch()
        }

        private fun onHomeToggled(view: CompoundButton, isChecked: Boolean) {
            // no-op
        }

        private fun onSetTextLockClick(view: LockView, view1: View) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), pageInfo = view.wallPaper?.id.toString(), pageParam = TextLockManager.getPageTag(view.textLockKey)))
            // A null or empty app list shows a toast and stops before any ad or drawing step.
            if (TextLockManager.getAppList() == null || TextLockManager.getAppList()?.size == 0) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return
            }
            // True only when the host is a DetailActivity whose extra ids contain 1; any other
            // host or a null list gives false.
            val isContainTextLockTag = (view.hostActivity as? DetailActivity)?.getExtraIds()?.contains(1) ?: false
            // Non-VIP users with ads enabled go through the module dialog and a reward ad first
            if (SessionManager.hasAnyVip()
                || !AdManager.shouldShowAd()
                || isContainTextLockTag
            ) {
                view.onLockAction()
            } else {
                // A user who is already verified proceeds without the dialog or the ad.
                if (view.hasPwdVerified) {
                    view.onLockAction()
                } else {
                    // The nesting fixes the order: first the support dialog, then the ad, then
                    // onAdFinished goes back into onLockAction.
                    view.openWallPaperModule {
                        view.runAfterAd {
                            onAdFinished(view)
                        }
                    }
                }
            }
        }

        fun refreshLockState(view: LockView) {
            // Called right after the second drawing succeeds, so the password dialog or the lock
            // save follows immediately.
            view.afterDrawLineFinish()
        }

        fun onAdFinished(view: LockView) {
            view.onLockAction()
        }

        fun refreshSetButton(view: LockView) {
            view.enableSetButton()
        }

        private fun hideLottie(view: LockView, view1: View) {
            // Hides the guide animation on tap; because the mark is already set,
            // showLottieAnimation will not show it again.
            view.findViewById<LottieAnimationView>(R.id.lav).visibility = View.GONE
        }
    }
}
