/*
 * Bottom popup where the user picks a voice option and a single or multi mode, then confirms with
 * the set button. The fields voice and mode hold the current choice. Inside this class only
 * updateVoiceUi and updateModeUi write them; each writes its field and then restyles its pair of
 * options. Confirming saves the inverted voice choice through WallPaperModuleHelper, dismisses the
 * popup and passes both values to callBack; the close icon skips the callback. Option taps and
 * destruction also log tracking events.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class SetMultiWallpaperDialog(context: Context, var callBack: (Boolean, Int) -> Unit) : BaseBottomPopupView(context) {
    /**
     * Read once when the dialog is constructed. A stored notify-enabled value of false starts with
     * voice selected, because the set button saves the negation.
     */
    var voice = !WallPaperModuleHelper.isNotifyEnabled()
    // 1 为单张，其他值为多张
    var mode = 1

    override fun getImplLayoutId() = R.layout.dialog_set_multi_wallaper
    override fun onCreate() {
        super.onCreate()
        // Applies the initial values to the UI before any listeners are bound; the !! lookups need
        // the layout already inflated.
        updateVoiceUi(voice)
        updateModeUi(mode)
        bindListeners()

    }

    /**
     * Any value other than 1 takes the multi branch, e.g. the 2 sent by the multi option.
     */
    private fun updateModeUi(mode: Int) {
        this.mode = mode
        if (mode == 1) {
            findViewCached<ConstraintLayout>(R.id.clSingle)!!.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewCached<TextView>(R.id.tvSingle)!!.setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewCached<ConstraintLayout>(R.id.clMulti)!!.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewCached<TextView>(R.id.tvMulti)!!.setTextColor(context.resources.getColor(R.color.black))
        } else {
            findViewCached<ConstraintLayout>(R.id.clMulti)!!.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewCached<TextView>(R.id.tvMulti)!!.setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewCached<ConstraintLayout>(R.id.clSingle)!!.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewCached<TextView>(R.id.tvSingle)!!.setTextColor(context.resources.getColor(R.color.black))
        }

    }

    /**
     * Each option tap logs an event and then updates state; the close icon only dismisses, so
     * callBack is not invoked.
     */
    private fun bindListeners() {
        findViewCached<ImageView>(R.id.imgClose)!!.setOnClickListener { dismiss() }
        findViewCached<ConstraintLayout>(R.id.clVoiceYes)!!.setOnClickListener {

            val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                openStyle = StringDecoder.decode(""),
                styleId = StringDecoder.decode(""),
                clickType = StringDecoder.decode(""))
            EventTracker.track(StringDecoder.decode(""), params)
            updateVoiceUi(true)
        }
        findViewCached<ConstraintLayout>(R.id.clVoiceNo)!!.setOnClickListener {

            val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                openStyle = StringDecoder.decode(""),
                styleId = StringDecoder.decode(""),
                clickType = StringDecoder.decode(""))
            EventTracker.track(StringDecoder.decode(""), params)
            updateVoiceUi(false)
        }

        findViewCached<ConstraintLayout>(R.id.clSingle)!!.setOnClickListener {
            val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                openStyle = StringDecoder.decode(""),
                styleId = StringDecoder.decode(""),
                clickType = StringDecoder.decode(""))
            EventTracker.track(StringDecoder.decode(""), params)
            updateModeUi(1)
        }
        findViewCached<ConstraintLayout>(R.id.clMulti)!!.setOnClickListener {
            val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                openStyle = StringDecoder.decode(""),
                styleId = StringDecoder.decode(""),
                clickType = StringDecoder.decode(""))
            EventTracker.track(StringDecoder.decode(""), params)

            updateModeUi(2)
        }

        // Order: dismiss first, then save the notify setting, then pass callBack the same voice
        // and mode that were saved.
        findViewCached<TextView>(R.id.tvSet)!!.setOnClickListener {
            val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
                content = StringDecoder.decode(""),
                openStyle = StringDecoder.decode(""),
                styleId = StringDecoder.decode(""))
            EventTracker.track(StringDecoder.decode(""), params)
            dismiss()
            // Saved inverted: choosing voice yes stores false, and the next dialog's initializer
            // turns that back into voice selected.
            WallPaperModuleHelper.setNotifyEnabled(!voice)

            callBack.invoke(voice, mode)
        }
    }

    /**
     * Mirrors updateModeUi: the selected side gets the common background and button text color,
     * the other side gets the plain background and black text.
     */
    private fun updateVoiceUi(voice: Boolean) {
        this.voice = voice
        if (voice) {
            findViewCached<ConstraintLayout>(R.id.clVoiceYes)!!.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewCached<TextView>(R.id.tvVoiceYes)!!.setTextColor(context.resources.getColor(R.color.bg_common_button))
            findViewCached<ConstraintLayout>(R.id.clVoiceNo)!!.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewCached<TextView>(R.id.tvVoiceNo)!!.setTextColor(context.resources.getColor(R.color.black))
        } else {

            findViewCached<ConstraintLayout>(R.id.clVoiceYes)!!.setBackgroundResource(R.drawable.bg_white_c12_s1_f4f5f6)
            findViewCached<TextView>(R.id.tvVoiceYes)!!.setTextColor(context.resources.getColor(R.color.black))
            findViewCached<ConstraintLayout>(R.id.clVoiceNo)!!.setBackgroundResource(R.drawable.bg_white_c12_s1_common)
            findViewCached<TextView>(R.id.tvVoiceNo)!!.setTextColor(context.resources.getColor(R.color.bg_common_button))
        }
    }

    /**
     * Logs one more event after the base teardown, also when the close icon dismissed the popup.
     */
    override fun onDestroy() {
        super.onDestroy()
        val params = EventTracker.buildParams(toSource = StringDecoder.decode(""),
            content = StringDecoder.decode(""),
            styleId = StringDecoder.decode(""))
        EventTracker.track(StringDecoder.decode(""), params)
    }

    /**
     * Views already found, keyed by id; lookups that find nothing are not stored, so a later call
     * tries again.
     */
    private val views = mutableMapOf<Int, View>()

    // 已找到的控件按 id 缓存，找不到时不缓存并返回 null
    fun <T : View> findViewCached(id: Int): T? =
            views.getOrPut(id) { findViewById<T?>(id) ?: return null } as T

    /**
     * Empties the cache so the next findViewCached calls search the view tree again.
     */
    fun clearViewCache() = views.clear()
}
