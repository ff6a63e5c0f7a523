/*
 * Shows a swipeable preview of 3D wallpapers and reports when one of them is set.
 * GravityPreviewLauncher keeps the list and the source page tag in companion fields, then starts
 * the activity. initViews hands that list to GravityPreviewAdapter, opens the pager on the stored
 * position and sends each selected page to the adapter through select. When the set flow comes
 * back, a set-success report goes out for the selected item.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.PageTagHelper
import unnamed.WallpaperUtils

/** Pages through 3D wallpapers: each page downloads its layers, previews them under the tilt and sets them. */
class GravityPreviewActivity : BaseActivity() {
    private val adapter = GravityPreviewAdapter()
    private lateinit var pager: ViewPager2
    private var selected = -1

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initViews() {
        super.initViews()
        // entry exists only if start ran earlier in this process; otherwise the activity finishes
        // before it touches the adapter.
        val list = entry ?: return finish()
        adapter.setActivity(this)
        adapter.setPreviewContainer(findViewById(R.id.gravityPreviewRoot))
        adapter.setList(list.listData)
        pager = findViewById(R.id.gravityPreviewPager)
        pager.adapter = adapter
        pager.setCurrentItem(list.position, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // Selects the opening page directly; if the callback also reports that page, the guard in
        // select drops the repeat.
        select(pager.currentItem)
        findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
    }

    private fun select(position: Int) {
        // Skips repeats and positions outside the list, so an empty list never selects anything.
        // Example: opening on 2 of 5 items calls adapter.selectPosition(2) once.
        if (position == selected || position !in adapter.data.indices) return
        selected = position
        // Posted, so the adapter call runs on a later main-loop turn, after the pager has been
        // attached and moved.
        pager.post { adapter.selectPosition(position) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200 && WallpaperUtils.isLiveWallpaper(this)) {
            WallPaperModuleHelper.callBySetSuccessful(this, SetSuccessScene.WALLPAPER_3D, adapter.getItem(selected), pageTag)
        }
    }

    override fun onDestroy() {
        adapter.release()
        super.onDestroy()
    }

    object GravityPreviewLauncher {
        fun start(context: Context, list: GravityBeanList, pageTag: PageTag = PageTag.UNKNOWN) {
            // These must be set before startActivity because initViews reads them; each start
            // overwrites the previous list and tag.
            entry = list
            origin = pageTag
            context.startActivity(Intent(context, GravityPreviewActivity::class.java).also {
                PageTagHelper.putPageTag(it, pageTag)
                // Starting an activity from a context that is not an Activity needs a new task.
                if (context !is android.app.Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    companion object {
        private var entry: GravityBeanList? = null
        private var origin = PageTag.UNKNOWN
        val launcher = GravityPreviewLauncher

        /** The page the preview was opened from. */
        fun currentEntry(): PageTag = origin

        fun start(context: Context, list: GravityBeanList, pageTag: PageTag = PageTag.UNKNOWN) =
            GravityPreviewLauncher.start(context, list, pageTag)
    }
}
