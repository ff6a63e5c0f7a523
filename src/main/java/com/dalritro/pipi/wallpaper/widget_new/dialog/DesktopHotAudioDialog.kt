/*
 * Shows a bottom popup with a list of audio entries and lets the user apply one. Each
 * DesktopAudioBean is wrapped in an AudioItem that carries the row's playing, loading and progress
 * flags. While the popup is shown it is registered on EventBus. Voice state and progress events
 * find their row by voiceId, update the flags and redraw the list. Tapping a row's apply button
 * passes its bean to the Callback2's onStopClick. A shared applying flag then blocks further taps
 * until clearApplyingAndDismiss or clearAdapterItems resets it.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioItem
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.VoiceProgressEvent
import unnamed.VoiceStateEvent

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(
    context: Context,
    private val playView: DesktopAudioPlayView.Callback2
) : BaseBottomPopupView(context) {

    private val adapter = HotAudioAdapter()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceStateEvent) {
        // Events whose voiceId matches no row in the list are ignored.
        val item = adapter.data.firstOrNull {
            it.bean.voiceId == event.voiceId
        } ?: return
        val state = event.state
        // Only states 3 and 4 change isPlaying; any other state leaves the flag as it was but
        // still redraws the list.
        if (state == 3) {
            item.isPlaying = true
        } else if (state == 4) {
            item.isPlaying = false
        }
        // Every row is rebound, not just the matching one, so each play view picks up its item's
        // current flags.
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: VoiceProgressEvent) {
        val item = adapter.data.firstOrNull {
            it.bean.voiceId == event.voiceId
        } ?: return
        val failed = event.isFailed
        // A failure only clears loading; the last reported progress is kept on the item.
        if (failed) {
            item.isLoading = false
            adapter.notifyDataSetChanged()
            return
        }
        // Progress 40 gives isLoading true, and progress 100 gives false, so loading ends once
        // progress reaches 100.
        item.isLoading = event.progress < 100
        item.progress = event.progress
        adapter.notifyDataSetChanged()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter

    }

    override fun onShow() {
        super.onShow()
        // Source page and widget code come from WidgetDetailAct's unlock info. Each falls back to
        // an empty string when the info, its activity reference or the value is null.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                source_page =
                    WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText()
                        ?: "",
                widget_id =
                    WidgetDetailAct.getUnlockInfo()?.currentWidgetCode ?: ""
            )
        )
        // Events reach this dialog only between here and the unregister in onDismiss.
        EventBus.getDefault().register(this)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    /**
     * Resets the tap guard first, so the rows accept an apply tap the next time they are bound.
     */
    fun clearApplyingAndDismiss() {
        adapter.clearApplying()
        dismiss()
    }

    /**
     * Only resets the applying guard; the list items stay as they are.
     */
    fun clearAdapterItems() {
        adapter.clearApplying()
    }

    /**
     *  设置音频列表
     */
    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        // New AudioItem wrappers replace the old ones, so playing and loading flags from earlier
        // rows don't carry over.
        val tempList = mutableListOf<AudioItem>()
        tempList.addAll(list.map {
            AudioItem(it)
        })
        adapter.setList(tempList)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Declared inner so that bound rows can reach the dialog's playView callback.
     */
    inner class HotAudioAdapter() : BaseQuickAdapter<AudioItem, BaseViewHolder>(
        R.layout.item_widget_desktop_hot_audio
    ) {
        /**
         * One flag serves all rows, so a single tap locks the apply button on every row.
         */
        private var isApplying = false

        fun setApplying() {
            isApplying = true
        }

        fun clearApplying() {
            isApplying = false
        }

        override fun convert(
            holder: BaseViewHolder,
            item: AudioItem
        ) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text =
                item.bean.voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text =
                item.bean.voiceDesc ?: ""
            ImageLoader.with(context).load(item.bean.iconUrl ?: "")
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))

            // Every row's play view shares the dialog's single callback.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView)
                .callback = playView
            // The listener is set again on each bind, so it always acts on the item currently
            // bound to this holder.
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                if (isApplying) {
                    return@setOnClickListener
                }
                setApplying()

                playView.onStopClick(
                    item.bean
                )
            }
            // Receives the wrapper rather than the bean, so the view can show the item's playing,
            // loading and progress values.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView)
                .setAudio(item)

        }
    }
}
