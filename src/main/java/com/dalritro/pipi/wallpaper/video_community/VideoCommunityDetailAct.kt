/*
 * Shows a vertical, page-snapping list of community videos, opened at a chosen position, and
 * reports viewing events as the user pages through it. The caller hands over the list and start
 * index through a static field set just before launch, and the activity copies it into its own
 * fields. Playback is driven through the adapter in step with the activity lifecycle. Each time
 * scrolling stops, the activity records the visible video and the watch time of the current one,
 * then updates the current position.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.activity_layout_video_community.*
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.StringDecoder

class VideoCommunityDetailAct : BaseActivity() {
    companion object {

        /**
         * Holds the launch data outside the Intent; it is read back when the views are
         * initialised.
         */
        var sharedData: DataBean? = null

        /**
         * Stores the data before starting the activity so it is already present when the new
         * screen reads it.
         */
        fun start(context: Context, dataBean: DataBean) {
            sharedData = dataBean
            val intent = Intent(context, VideoCommunityDetailAct::class.java)
            context.startActivity(intent)
        }
    }

    var currentPosition: Int = 0
    var videoList = arrayListOf<VideoCommunityBean>()
    var adapter: VideoCommunityDetailListAdapter = VideoCommunityDetailListAdapter(this)

    /**
     * Releases the adapter's resources after the base teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    /**
     * Playback is started in onStart and stopped in onStop, so it only runs while the screen is
     * visible.
     */
    override fun onStart() {
        super.onStart()
        adapter.startPlayer()
    }

    override fun onStop() {
        super.onStop()
        adapter.stopPlayer()
    }

    override fun initData() {
        super.initData()
    }

    override fun initViews() {
        super.initViews()
        // With no launch data, the screen falls back to position 0 and an empty list.
        currentPosition = sharedData?.pos ?: 0
        videoList = sharedData?.list ?: arrayListOf()
    }

    override fun initOnCreate() {
        super.initOnCreate()
        val layoutManager = LinearLayoutManager(
            this@VideoCommunityDetailAct,
            RecyclerView.VERTICAL,
            false
        );
        rcvList.layoutManager = layoutManager
        rcvList.adapter = adapter
        // Snaps to one item per fling, so each video fills a page.
        val pagerSnapHelper = PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rcvList)
        adapter.setData(videoList)
        // Expects currentPosition to be a valid index into videoList; an empty list or an
        // out-of-range pos makes this index throw.
        val bean = videoList[currentPosition]
        GlideLoader.with(this).load(bean.thumbUrl).into(imgPreView)
        rcvList?.scrollToPosition(currentPosition)
        // The thumbnail covers the list while it jumps to the start position; after 300 ms it is
        // hidden and the adapter refreshed.
        rcvList?.postDelayed({
            hidePreview()
        }, 300)
    }

    override fun initBackListener() {
        super.initBackListener()
        // Records a close event for the visible video, if there is one, and then finishes either
        // way.
        imgClose.setOnClickListener {
            val bean = adapter.getVisibleBean()
            bean?.let {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.build(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        it.videoId ?: "",
                        sourceType = adapter.joinSourceTypes(it),
                        configId = adapter.joinConfigIds(it)
                    )
                )
            }
            finish()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs only once scrolling has settled, not on every intermediate state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackCurrentVideo()
                }
            }
        })
    }

    private fun hidePreview() {
        imgPreView.visibility = View.GONE
        adapter.refresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_video_community
    }

    /**
     * Keeps this class from being stripped or renamed by code shrinking.
     */
    @Keep
    data class DataBean(var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)

    private fun trackCurrentVideo() {
        val bean = adapter.getVisibleBean()
        bean?.let {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    actionType = StringDecoder.decode(""),
                    videoId = it.videoId ?: "",
                    sourceType = adapter.joinSourceTypes(it),
                    configId = adapter.joinConfigIds(it)
                )
            )
        }
        /**
         * Watch time is measured from the current video's startTime; a zero start or a start not
         * in the past sends no watch event.
         */
        val currentBean = adapter.getCurrentBean()
        currentBean?.let { bean ->
            val start = bean.startTime
            val currentTimeMillis = System.currentTimeMillis()

            Tag.info(
                StringDecoder.decode("") + bean.videoId +
                        StringDecoder.decode("") + TimeUtils.millis2String(currentTimeMillis) +
                        StringDecoder.decode("") + TimeUtils.millis2String(start)
            )
            if (start != 0L && currentTimeMillis > start) {
                val diffMillis = currentTimeMillis - start
                // Integer division truncates, so 1999 ms is reported as 1 second and 10000 ms as
                // 10.
                val diffSeconds = diffMillis / 1000
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.build(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.videoId ?: "",
                        watchingTime = diffSeconds.toString(),
                        sourceType = adapter.joinSourceTypes(bean),
                        configId = adapter.joinConfigIds(bean)
                    )
                )
            }
        }
        val layoutManager = rcvList.layoutManager

        /**
         * The cast holds because initOnCreate installs a LinearLayoutManager.
         */
        val findFirstCompletelyVisibleItemPosition =
            (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        /**
         * NO_POSITION means no item is fully on screen, so the position is kept and no refresh is
         * made.
         */
        if (findFirstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) {

            return
        } else {
            currentPosition = findFirstCompletelyVisibleItemPosition
            Tag.info(StringDecoder.decode("") + findFirstCompletelyVisibleItemPosition)

            adapter.refresh()
        }
    }
}
