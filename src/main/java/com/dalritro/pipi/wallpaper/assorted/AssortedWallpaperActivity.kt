/*
 * Shows a horizontally paged, one-card-at-a-time preview of three wallpaper kinds (theme, charge,
 * decorate), with a matching index strip below. initData builds the three entries and feeds the
 * same list to both adapters, and a scroll listener keeps the index, the setup button and the
 * exposure events in sync with whichever card settles fully on screen. The target wallpaper
 * travels through a static companion field that launch sets before the activity is created. The
 * setup button's tag holds the entry currently shown, and tapping it hands that entry to the
 * wallpaper manager.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_assorted_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CounterState
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.ExecInfo
import unnamed.StringDecoder

/**
 * 主题、充电、装饰三类壁纸的视频预览页面
 */
class AssortedWallpaperActivity : BaseActivity() {

    private val videoAdapter = VideoPreviewAdapter(this)
    private val indexAdapter = IndexAdapter()
    /**
     * Reads selectedWallpaper while the activity is being constructed, so launch must have set it
     * before the activity starts; otherwise the manager gets whatever value was left from an
     * earlier launch.
     */
    private val wallpaperManager = AssortedWallpaperManage(this, selectedWallpaper)

    /**
     * Undoes the EventBus and ShortcutsManager registrations made in initViews and releases the
     * video adapter's resources.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoAdapter.release()
        EventBus.getDefault().unregister(this)
        ShortcutsManager.unregister(this)
    }

    /**
     * Delivered on the main thread because the activity registers itself with the default EventBus
     * in initViews; any CounterState post tears down the wallpaper manager while the activity
     * stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CounterState) {
        wallpaperManager.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }

    fun logBeanShow(bean: AssortedWallpaperBean) {
        // Theme and charge entries get their own business tag, while DecorateWallpaper and any
        // other type share the else branch.
        val businessTage = when (bean.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> StringDecoder.decode("")
            WallpaperEnumType.ChargeWallpaper -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        EventTracker.track(
                StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                pageTag = StringDecoder.decode(""),
                businessTage = businessTage,
        ))
    }

    /**
     * The three entries share one list instance across both adapters, so positions match one to
     * one: index 0 is theme, 1 is charge and 2 is decorate.
     */
    override fun initData() {
        val videoPreviewList = ArrayList<AssortedWallpaperBean>()
        videoPreviewList.add(AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.ThemeWallpaper
            ad = AdTag.AD_44021
        })
        videoPreviewList.add(AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.ChargeWallpaper
            ad = AdTag.AD_44022
        })
        videoPreviewList.add(AssortedWallpaperBean().apply {
            imgUrl = StringDecoder.decode("")
            videoUrl = StringDecoder.decode("")
            wallpaperType = WallpaperEnumType.DecorateWallpaper
            ad = AdTag.AD_44023
        })
        videoAdapter.submitList(videoPreviewList)
        indexAdapter.setList(videoPreviewList)
        // Only the first card gets its label and exposure event set up here, since the scroll
        // listener handles the later cards only after a swipe.
        wallpaperManager.updateTypeLabel(
                setup,
                swipeRightGroup,
                videoPreviewList[0])
        wallpaperManager.onResume()
        // 曝光
        logBeanShow(videoPreviewList[0])
    }

    override fun initViews() {
        ShortcutsManager.register(this)
        EventBus.getDefault().register(this)
    }

    override fun initOnCreate() {
        // The snap helper stops a fling on a single card, so after each swipe one item ends up
        // fully visible, and the scroll listener relies on that.
        PagerSnapHelper().attachToRecyclerView(videoRecyclerView)
        videoRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        videoRecyclerView.adapter = videoAdapter
        // Set to 3, which is the number of entries built in initData.
        videoAdapter.preloadConfig.preloadCount = 3

        rcvIndex.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvIndex.adapter = indexAdapter
    }

    /**
     * Unlike logBeanShow, passes the business tag by position rather than by name.
     */
    private fun logClick(businessTag: String) {
        EventTracker.track(
                StringDecoder.decode(""), EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                businessTag,
                StringDecoder.decode(""),
        ))
    }

    /**
     * Besides the three buttons, hooks the scroll listener that drives per-card updates.
     */
    override fun initBackListener() {
        close.setOnClickListener { onCloseClick(it) }
        tutorial.setOnClickListener { onTutorialClick(it) }
        setup.setOnClickListener { onSetupClick(it) }
        // 滑动下一个视频
        videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取完全显示的item位置
                    val position =
                            (videoRecyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // findFirstCompletelyVisibleItemPosition returns -1 when no card is fully on
                    // screen, for example if the list stops between two cards; the update is
                    // skipped so videoAdapter.items is never indexed with -1.
                    if (position == -1) {
                        return
                    }
                    wallpaperManager.updateTypeLabel(setup, swipeRightGroup, videoAdapter.items[position])
                    // 曝光
                    logBeanShow(videoAdapter.items[position])
                    indexAdapter.setSelectedPosition(position)
                    // A full refresh redraws every index item, so the old selection is cleared
                    // along with the new one being drawn.
                    indexAdapter.notifyDataSetChanged()
                    videoAdapter.selectPosition(position)
                }
            }
        })
    }

    private fun onCloseClick(v: View) {
        logClick(StringDecoder.decode(""))
        finish()
    }

    private fun onTutorialClick(v: View) {
        logClick(StringDecoder.decode(""))
        //显示教程弹窗
        CourseVideoLauncher.showAssorted(this)
    }

    private fun onSetupClick(v: View) {
        // The tag holds the entry last passed to updateTypeLabel; when it is null, the click does
        // nothing and no click event is logged.
        val bean = setup?.tag as AssortedWallpaperBean? ?: return
        // Logs the button's current label as the business tag, so the logged value follows
        // whatever text updateTypeLabel set.
        logClick(setup.text.toString())
        wallpaperManager.showWallpaper(bean)
    }

    companion object {
        /**
         * 将要设置的壁纸，使用的时候就可以判空了
         */
        private var selectedWallpaper: WallPaperBean? = null

        /**
         * A null adItemBean, or one that is not a WallPaperBean, clears selectedWallpaper and
         * starts nothing.
         */
        fun launch(context: Context, adItemBean: ExecInfo?) {
            selectedWallpaper = adItemBean as? WallPaperBean
            if (selectedWallpaper != null) {
                context.startActivity(Intent(context, AssortedWallpaperActivity::class.java))
            }
        }

        /**
         * 广告和非广告的区别方法
         */
        fun isAssortedAd(adItemBean: ExecInfo?): Boolean {
            val innerAdConfig = AdManager.getInnerAdConfig()
            // With no inner ad config, the id falls back to 0, so only an execId of "0" can match.
            val assortedVideoId = innerAdConfig?.assortedVideoId ?: 0
            Tag.log(StringDecoder.decode("") + adItemBean?.execId)
            // Compares the strings, so assortedVideoId 123 matches only the execId "123"; a null
            // adItemBean gives null and returns false.
            return adItemBean?.execId == assortedVideoId.toString()
        }
    }
}
