/*
 * Takes the wallpaper list, start position and category that start stored in companion fields and
 * fills a ViewPager2 with them. The pager opens on the start position without animation. Each page
 * that becomes current is passed to the adapter's selectItem, posted to the pager so it runs after
 * layout. A result for request code 400 runs the success flow for the adapter's selected item, but
 * only while LandingManager reports the wallpaper active.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.LandingManager
import unnamed.PageTagHelper

/** Pages through landing wallpapers: each page loads its picture and elements, drops them in its GL scene and sets them. */
class LandingPreviewActivity : BaseActivity() {
    private val adapter = LandingPreviewAdapter()
    private lateinit var pager: ViewPager2

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initViews() {
        super.initViews()
        // entry is set only by start, so an activity opened any other way closes at once.
        val list = entry ?: return finish()
        adapter.setActivity(this)
        adapter.category = category
        adapter.setList(list.listData)
        pager = findViewById(R.id.landingPreviewPager)
        pager.adapter = adapter
        pager.setCurrentItem(list.position, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pager.post { adapter.selectItem(position) }
            }
        })
        // The callback is registered after setCurrentItem, so the start page is selected here by
        // hand once the pager has laid out.
        pager.post { adapter.selectItem(pager.currentItem) }
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 400 && LandingManager.isWallpaperActive(this)) {
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.GRAVITY_WALLPAPER, adapter.getSelectedItem(), pageTag)
        }
    }

    companion object {
        /**
         * Static hand-over from start to the next instance. These fields outlive the activity and
         * are overwritten by each start call.
         */
        private var entry: LandingBeanList? = null
        private var category: CategoryBean? = null

        /** The category the preview was opened from. */
        fun currentCategory(): CategoryBean? = category

        /**
         * Stores the list and category before launching. It adds FLAG_ACTIVITY_NEW_TASK when
         * called from a non-activity context, which Android requires for starting an activity from
         * there.
         */
        fun start(context: Context, list: LandingBeanList, category: CategoryBean? = null, pageTag: PageTag = PageTag.UNKNOWN) {
            entry = list
            this.category = category
            context.startActivity(Intent(context, LandingPreviewActivity::class.java).also {
                PageTagHelper.putPageTag(it, pageTag)
                if (context !is android.app.Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
