/*
 * A bottom popup that nudges the user toward search. The close button only dismisses. The
 * go-search button opens SearchActivity through the stored context and then dismisses. Each click
 * sends its own tracking event, and every time the popup is shown it sends an exposure event.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 搜索引导
 */
class SearchGuideDialog(mContext: Context) : BaseBottomPopupView(mContext) {
    var mContext: Context = mContext

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_search_guide;
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.classOf(t_key = StringDecoder.decode(""), t_param = EventTracker.itemOf(e_business_id = StringDecoder.decode(""), e_from_page = StringDecoder.decode(""), e_from_module = StringDecoder.decode(""), e_content_id = StringDecoder.decode("")))
            dismiss()
        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            EventTracker.classOf(t_key = StringDecoder.decode(""), t_param = EventTracker.itemOf(e_business_id = StringDecoder.decode(""), e_from_page = StringDecoder.decode(""), e_from_module = StringDecoder.decode(""), e_content_id = StringDecoder.decode("")))
            // Launches the search screen first, then closes the guide.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    /**
     * Sends the exposure event on every show, not only the first.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.classOf(t_key = StringDecoder.decode(""), t_param = EventTracker.itemOf(e_business_id = StringDecoder.decode(""), e_from_page = StringDecoder.decode(""), e_content_id = StringDecoder.decode("")))
    }

}
