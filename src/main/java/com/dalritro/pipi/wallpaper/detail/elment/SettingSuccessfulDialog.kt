/*
 * Shows a centered popup after a wallpaper, lock-screen text or charging effect has been set, and
 * ties that result to analytics, a two-way voice or notification toggle and a flow ad. onCreate
 * first reports a display event chosen by sceneType; for the default scenes it also sends an
 * ExecRecord through ReportSender. Inside one try block it then shapes the views, attaches click
 * handlers and loads an ad into flAd. closeState and callback decide what dismiss does: the
 * multiclass button sets closeState to 1 before dismissing, so the callback is not run at that
 * point and is stored on MulticlassWallpaperAct instead. viewCache memoizes lookups made through
 * findViewCached until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity

import org.greenrobot.eventbus.EventBus

import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.ChargeEvent
import unnamed.ColorParser
import unnamed.EventTracker
import unnamed.ExecInfo
import unnamed.ExecRecord
import unnamed.ExecSource
import unnamed.ExecType
import unnamed.PageTagHelper
import unnamed.ReportSender
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WallpaperEvent

/**
 * The activity is used for page tags, ad loading and launching the multiclass page. bean is
 * optional, and each use of its execId falls back to an empty string when bean is null.
 */
class SettingSuccessfulDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var callback: CloseCallback? = null,
    var bean: ExecInfo? = null
) : BaseCenterPopupView(activity) {

    // 0 means the close callback is invoked when the dialog is dismissed
    var closeState: Int = 0

    /**
     * Implemented by whoever opens the dialog; close is invoked from dismiss or from the
     * multiclass page's destroyCallback, depending on closeState.
     */
    interface CloseCallback {
        fun close()
    }

    /**
     * All reporting runs before any view work, so the display event is sent even if the view setup
     * in the try block below fails.
     */
    override fun onCreate() {
        super.onCreate()
        // CHARGE_ANIM, TEXT_LOCK and MULTICLASS_WALLPAPER send only a single event. Every other
        // scene goes to the else branch, which also sends an ExecRecord.
        when (sceneType) {
            // Charging scene: the event carries execId and a fixed exeOrigin, but no page tag.
            SetSuccessScene.CHARGE_ANIM -> EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    execId = bean?.execId ?: "",
                    exeOrigin = StringDecoder.decode("")
                )
            )
            // Text-lock scene: the event carries execId and the activity's page tag instead of an
            // exeOrigin.
            SetSuccessScene.TEXT_LOCK -> EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    execId = bean?.execId ?: "",
                    pageTag = PageTagHelper.pageTagOf(activity).info
                )
            )
            // Multiclass scene: only the action type is attached, with no exec id or page tag.
            SetSuccessScene.MULTICLASS_WALLPAPER -> EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode("")
                )
            )
            else -> {
                // If bean is null, execId is an empty string, and the same empty id goes into both
                // the event and the ExecRecord below.
                val execId = bean?.execId ?: ""
                // This value is read again when the record is filled in, so the event and the
                // record each make their own call to SessionManager.primaryIndex.
                val contentIndex = SessionManager.primaryIndex()
                // If DetailPresenter has no current category, the content name is sent as an empty
                // string.
                val categoryName = DetailPresenter.currentCategory?.name ?: ""
                EventTracker.report(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        actionType = StringDecoder.decode(""),
                        contentName = categoryName,
                        execId = execId,
                        contentIndex = contentIndex,
                        pageTag = PageTagHelper.pageTagOf(activity).info,
                        exeOrigin = sceneType.info
                    )
                )

                // exec type is picked from the scene code
                val execType = when (sceneType.code) {
                    // Only scene codes 0, 1, 3, 7 and 8 have their own ExecType. For example, a
                    // scene with code 2 falls through to ofOtherCode.
                    0 -> ExecType.ofCodeZero()
                    1 -> ExecType.ofCodeOne()
                    3 -> ExecType.ofCodeThree()
                    7 -> ExecType.ofCodeSeven()
                    8 -> ExecType.ofCodeEight()
                    else -> ExecType.ofOtherCode()
                }
                // The record is tagged with ExecSource.fromPopup. Its category and index fields
                // are filled in below, before it is sent.
                val record = ExecRecord(bean?.execId ?: "", execType, ExecSource.fromPopup())
                // Dynamic and static wallpapers use DetailPresenter's current category id turned
                // into a string. Magic and gravity wallpapers use the code of their preview
                // activity's current category. Every other scene, and any missing category, gives
                // an empty key.
                val categoryKey = when (sceneType) {
                    SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> {
                        val category = DetailPresenter.currentCategory
                        (if (category != null) category.id else "").toString()
                    }
                    SetSuccessScene.MAGIC_WALLPAPER -> MagicPreviewActicity.currentCategory()?.code ?: ""
                    SetSuccessScene.GRAVITY_WALLPAPER -> LandingPreviewActivity.currentCategory()?.code ?: ""
                    else -> ""
                }
                // All three setters must run before send, otherwise the record goes out without
                // category and index data.
                record.setCategoryKey(categoryKey)
                record.setSecondaryIndex(SessionManager.secondaryIndex().toString())
                record.setPrimaryIndex(SessionManager.primaryIndex().toString())
                ReportSender.send(record)
            }
        }

        // Layout changes, listeners and the ad load all share this one try. An exception at any
        // step skips every step after it, so, for example, a failed cast in the scene block leaves
        // no button handlers and no ad.
        try {
            when (sceneType) {
                // Charging: the switch shows ChargeManager's current voice state, and tvHint is
                // made visible and filled with three appended spans, each with its own parsed
                // colour.
                SetSuccessScene.CHARGE_ANIM -> {
                    (findViewCached(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                    updateVoiceSwitch(ChargeManager.isVoiceOn())
                    popupImplView.findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
                    SpanUtils.with(popupImplView.findViewById<TextView>(R.id.tvHint))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                        .append(StringDecoder.decode(""))
                        .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                        .create()
                }
                // Text-lock and static-wallpaper scenes both take the initial switch state from
                // TextLockManager.isSwitchOpen.
                SetSuccessScene.TEXT_LOCK, SetSuccessScene.STATIC_WALLPAPER -> {
                    (findViewCached(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                    updateVoiceSwitch(TextLockManager.isSwitchOpen())
                }
                // Dynamic wallpaper uses inverted logic: the switch shows "open" when
                // WallPaperModuleHelper reports notify as disabled, which matches the open handler
                // calling setNotifyEnabled(false). This scene also reveals clMulti.
                SetSuccessScene.DYNAMIC_WALLPAPER -> {
                    (findViewCached(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.VISIBLE
                    popupImplView.findViewById<TextView>(R.id.tvVoiceHint).text = StringDecoder.decode("")
                    updateVoiceSwitch(!WallPaperModuleHelper.isNotifyEnabled())
                    (findViewCached(R.id.clMulti) as ConstraintLayout).visibility = View.VISIBLE
                }
                else -> {
                    (findViewCached(R.id.llSetCallVoiceSwitch) as ConstraintLayout).visibility = View.GONE
                }
            }

            // The confirm button reports a tap and then dismisses. The charging, text-lock and
            // multiclass scenes send a fixed event; all other scenes add sceneType.info as
            // exeOrigin.
            popupImplView.findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM, SetSuccessScene.TEXT_LOCK, SetSuccessScene.MULTICLASS_WALLPAPER ->
                        EventTracker.report(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    else -> EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            exeOrigin = sceneType.info
                        )
                    )
                }
                // Since closeState is still 0 on this path, dismiss also calls callback.close.
                dismiss()
            }

            // The switch highlight is updated first, and then the setting is actually applied for
            // the current scene. In scenes not listed below, only the highlight changes.
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setOnClickListener {
                updateVoiceSwitch(true)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        EventTracker.report(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        // For charging, playback is resumed and a ChargeEvent(true) is posted on
                        // the default EventBus so subscribers can pick up the new state.
                        ChargeManager.resume()
                        EventBus.getDefault().post(ChargeEvent(true))
                    }
                    SetSuccessScene.TEXT_LOCK -> {
                        EventTracker.report(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        TextLockManager.openSwitch()
                    }
                    // For dynamic wallpaper, "open" writes notify as disabled, which keeps this in
                    // line with the inverted read used to set the initial state. A WallpaperEvent
                    // is then posted.
                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        EventTracker.report(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                        WallPaperModuleHelper.setNotifyEnabled(false)
                        EventBus.getDefault().post(WallpaperEvent())
                    }
                    else -> {
                    }
                }
            }

            // This mirrors the open handler, applying the opposite setting per scene, but it sends
            // no analytics event of its own.
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setOnClickListener {
                updateVoiceSwitch(false)
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM -> {
                        ChargeManager.mute()
                        EventBus.getDefault().post(ChargeEvent(false))
                    }
                    SetSuccessScene.TEXT_LOCK -> {
                        TextLockManager.closeSwitch()
                    }
                    SetSuccessScene.DYNAMIC_WALLPAPER -> {
                        // For dynamic wallpaper, "close" enables notify, the reverse of the open
                        // handler, and then posts a WallpaperEvent.
                        WallPaperModuleHelper.setNotifyEnabled(true)
                        EventBus.getDefault().post(WallpaperEvent())
                    }
                    else -> {
                    }
                }
            }

            // The close icon sends the same two kinds of report as the confirm button, then
            // dismisses, which runs the callback while closeState is 0.
            popupImplView.findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
                when (sceneType) {
                    SetSuccessScene.CHARGE_ANIM, SetSuccessScene.TEXT_LOCK, SetSuccessScene.MULTICLASS_WALLPAPER ->
                        EventTracker.report(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    else -> EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            exeOrigin = sceneType.info
                        )
                    )
                }
                dismiss()
            }

            (findViewCached(R.id.tvSetMulticlass) as TextView).setOnClickListener {
                // Only acts when bean is a WallPaperBean and the scene is DYNAMIC_WALLPAPER; in
                // every other case a tap does nothing.
                if (bean is WallPaperBean && sceneType == SetSuccessScene.DYNAMIC_WALLPAPER) {
                    EventTracker.report(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // the callback is handed over to the multiclass page instead of firing on dismiss
                    closeState = 1
                    // dismiss runs only after closeState has been set to 1, which makes it skip
                    // callback.close.
                    dismiss()
                    // The caller's callback is wrapped in a lambda and stored on
                    // MulticlassWallpaperAct.destroyCallback, so it runs only if that class
                    // invokes the lambda.
                    MulticlassWallpaperAct.destroyCallback = { callback?.close() }
                    // bean is a mutable property, so Kotlin cannot smart-cast it after the is
                    // check, and an explicit cast is needed here.
                    MulticlassWallpaperAct.startWithBean(activity, bean as WallPaperBean)
                }
            }

            // TEXT_LOCK and MULTICLASS_WALLPAPER get their ad codes from AdTag, while every other
            // scene uses a decoded string.
            val adCode = when (sceneType) {
                SetSuccessScene.CHARGE_ANIM, SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.WALLPAPER_3D ->
                    StringDecoder.decode("")
                SetSuccessScene.TEXT_LOCK -> AdTag.AD_33032.adCode
                SetSuccessScene.MULTICLASS_WALLPAPER -> AdTag.AD_33034.adCode
                else -> StringDecoder.decode("")
            }
            // The ad is built as AdType.FLOW, with applyDefaults applied before the container is
            // added.
            val adBuilder = AdLauncher.Builder(adCode, StringDecoder.decode(""), AdType.FLOW).applyDefaults()
            // The container is attached to flAd before build and load, so the loaded ad has a view
            // to render into.
            val adContainer = AdContainer()
            adContainer.attach(popupImplView.findViewById<FrameLayout>(R.id.flAd))
            adBuilder.withContainer(adContainer).build().load(activity)
        } catch (e: Exception) {
            // view or ad setup failures leave the dialog as it is
        }
    }

    /**
     * Maps a view id to the view found for it. Only non-null results are stored, so an id missing
     * from the layout is searched for again on every call.
     */
    val viewCache = mutableMapOf<Int, View>()

    /**
     * Emptying the map makes the next findViewCached call for each id run findViewById again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Example: the first call for R.id.tv21 runs findViewById and stores the view, and a second
     * call returns the stored view without searching. An id that is not found returns null each
     * time.
     */
    fun findViewCached(id: Int): View? {
        var v = viewCache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) viewCache[id] = v
        }
        return v
    }

    /**
     * The base dismiss runs first, and the callback fires only while closeState is 0. Nothing
     * shown here resets closeState, so once the multiclass path has set it to 1, later dismiss
     * calls never run the callback.
     */
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            callback?.let {
                it.close()
            }
        }
    }

    /**
     * With open=true, the right-hand pair (tv22, img22, flOpenVoice) is highlighted with the
     * bg_common_button colour, the green open icon and the 28d4cf background, while the left-hand
     * pair is greyed out. open=false swaps these styles between the two pairs.
     */
    private fun updateVoiceSwitch(open: Boolean) {
        if (open) {
            (findViewCached(R.id.tv21) as TextView).setTextColor(ContextCompat.getColor(context, R.color.black))
            (findViewCached(R.id.tv22) as TextView).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            (findViewCached(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_voice_close)
            (findViewCached(R.id.img22) as ImageView).setImageResource(R.mipmap.ic_voice_open_green)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
        } else {
            (findViewCached(R.id.tv21) as TextView).setTextColor(ContextCompat.getColor(context, R.color.bg_common_button))
            (findViewCached(R.id.tv22) as TextView).setTextColor(ContextCompat.getColor(context, R.color.black))
            (findViewCached(R.id.img21) as ImageView).setImageResource(R.mipmap.ic_voice_close_green)
            (findViewCached(R.id.img22) as ImageView).setImageResource(R.mipmap.ic_voice_open)
            popupImplView.findViewById<FrameLayout>(R.id.flOpenVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            popupImplView.findViewById<FrameLayout>(R.id.flCloseVoice).setBackgroundResource(R.drawable.bg_white_c12_s1_28d4cf)
        }
    }

    /**
     * The popup base class inflates this layout, and every id looked up in this class is expected
     * to exist in it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_setting_callback
    }

}
