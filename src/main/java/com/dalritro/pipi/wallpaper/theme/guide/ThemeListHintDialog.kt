/*
 * A full-screen popup that previews a single ThemeBean and can hand off to its detail screen.
 * bindData fills the cover, author avatar, title, author name, usage text and VIP badge from item,
 * and setupViews then wires the taps. Tapping the outer dialogLayout only closes the popup.
 * Tapping themeContainer opens ThemeDetailAct for this theme and then closes. onCreate binds the
 * data before wiring the clicks and then notifies GuideRecorder. onDestroy sends one last event
 * before the base class tears down.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import kotlinx.android.synthetic.main.dialog_theme_list_hint_guide.view.*
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.GuideRecorder
import com.bumptech.glide.RequestBuilder
import unnamed.StringDecoder

class ThemeListHintDialog(var mContext: Context, val item: ThemeBean) :
    BaseFullScreenPopupView(mContext) {
    

    private fun setupViews() {
        trackEvent("", StringDecoder.decode(""))
        findViewById<ConstraintLayout>(R.id.dialogLayout).setOnClickListener {
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.themeContainer).setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            mContext.startActivity(Intent(mContext, ThemeDetailAct::class.java).apply {
                // The id is sent as text under the key that ThemeDetailAct.themeIdExtraKey()
                // returns; for example, an id of 42 is sent as "42".
                putExtra(ThemeDetailAct.themeIdExtraKey(), item.id.toString())
            })
            dismiss()
        }
    }

    private fun bindData() {
        // imgCover, imgAuthor, tvName and the other bare view names are synthetic references to
        // the views in this popup's layout.
        Glide.with(context).load(item.coverImg).into(imgCover)
        val author = item.author
        // The avatar loads only when both author and headUrl are non-null; in any other case no
        // request is made for imgAuthor.
        if (author != null) {
            val headUrl = author.headUrl
            if (headUrl != null) {
                (Glide.with(context).load(headUrl)
                    .placeholder(R.drawable.place_holder_c12) as RequestBuilder<*>)
                    .into(imgAuthor)
            }
        }
        // Each missing field falls back to an empty string.
        tvName.text = item.themeTitle ?: ""
        tvAuthor.text = item.author?.name ?: ""
        tvUseInfo.text = item.usedCountStr ?: ""
        // Only a vipFeatures value of exactly 1 shows the badge. Any other value, such as 0 or 2,
        // sets it to GONE, so it takes no layout space.
        if(item.vipFeatures == 1){
            vipLogo.visibility = View.VISIBLE
        }else{
            vipLogo.visibility = View.GONE
        }
    }

    private fun trackEvent(module: String, element: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""),
                module,
                element
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        bindData()
        setupViews()
        GuideRecorder.onListHintEvent()
    }

    override fun onDestroy() {
        // This event is sent each time the popup is destroyed, whichever tap closed it, and before
        // the base class's onDestroy runs.
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onDestroy()
    }

    override fun getImplLayoutId() = R.layout.dialog_theme_list_hint_guide

}
