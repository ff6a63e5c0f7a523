/*
 * Builds a set of wallpapers from the saved set, a single passed-in bean or a passed-in list, and
 * shows them in a horizontal snapping gallery that always ends with a placeholder entry. When
 * scrolling settles, the visible page is previewed on one muted, looping ExoPlayer that moves from
 * page to page. Options for notification and automatic switching are edited in place, and applying
 * the set may first go through an ad dialog. Entries added through an event bus are inserted
 * before the placeholder, and a flag of unsaved edits decides whether leaving asks for
 * confirmation.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.R
import java.io.File
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdAction
import unnamed.AdContainer
import unnamed.AdLauncherListener
import unnamed.AdLauncher
import unnamed.AddWallpaperEvent
import unnamed.ValueListener
import unnamed.ColorParser
import unnamed.CourseVideoLauncher
import unnamed.CurrentIndexEvent
import unnamed.DetailItem
import unnamed.EventTracker
import unnamed.LoginEvent
import com.google.android.exoplayer2.MediaItem
import unnamed.PageTagHelper
import unnamed.DialogBuilder
import unnamed.SessionManager
import unnamed.StringDecoder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import unnamed.WallPaperHolder

/**
 * Companion members are shared by every instance, so the index and the destroy callback carry over
 * between launches of this screen.
 */
class MulticlassWallpaperAct : BaseActivity() {
    companion object {

        /**
         * Count of real entries in front of the placeholder. The loaders set it, the add event
         * sets it, and removing an entry lowers it by one.
         */
        var currentIndex = 0

        /**
         * Run once from onDestroy and then reset to an empty lambda, so a later instance does not
         * run it again.
         */
        var destroyCallback: () -> Unit = {}

        /**
         * Intent extra key under which startWithBean stores one wallpaper as JSON.
         */
        var beanKey: String = StringDecoder.decode("")

        /**
         * Intent extra key under which startWithList stores a wallpaper list as JSON.
         */
        var listKey: String = StringDecoder.decode("")

        /**
         * Refuses to add when the total would pass ten. For example, currentIndex 8 with count 3
         * gives 11 and shows a toast, while count 2 gives exactly 10 and is allowed.
         */
        fun checkCanAdd(count: Int): Boolean {
            if (currentIndex + count > 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return false
            }
            return true
        }

        /**
         * A missing saved set counts as empty. With ten or more saved entries the bean is dropped,
         * but the screen still opens with the saved set. The default UNKNOWN tag sends initViews
         * to loadBeanFromIntent.
         */
        fun startWithBean(context: Context, bean: WallPaperBean?, tag: PageTag = PageTag.UNKNOWN) {
            var wallPaperBean = bean
            val list = MulticlassWallpaperSetHelper.getSavedWallpaperSet()?.wallpapers
            if ((list ?: ArrayList<WallPaperBean>()).size >= 10) {
                ToastUtils.showShort(StringDecoder.decode(""))
                wallPaperBean = null
            }
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, tag)
            if (wallPaperBean != null) {
                intent.putExtra(beanKey, GsonUtils.toJson(wallPaperBean))
            }
            context.startActivity(intent)
        }

        /**
         * The default VIDEO_COMMUNITY tag makes initViews call loadListFromIntent. Unlike
         * startWithBean, no size limit is checked here.
         */
        fun startWithList(context: Context, list: ArrayList<WallPaperBean>, tag: PageTag = PageTag.VIDEO_COMMUNITY) {
            val intent = Intent(context, MulticlassWallpaperAct::class.java)
            PageTagHelper.putPageTag(intent, tag)
            val data = GsonUtils.toJson(list)
            intent.putExtra(listKey, data)
            context.startActivity(intent)
        }
    }


    /**
     * The page whose texture view and cover the player is working with. It is null until the first
     * preview, and the player listener reads it to find views.
     */
    private var currentItem: DetailItem? = null


    /**
     * Created lazily on first access, which happens when the listener is added in
     * initBackListener. It loops one item, is muted, and is released in onDestroy.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
            volume = 0f
        }
    }

    // ===== Adapter =====
    var adapter = MulticlassAdapter()

    /**
     * Runs delayed play requests on the main thread. If the message object is null or not a
     * DetailItem, the cast throws and the message is dropped without playing anything.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val item = msg.obj as DetailItem
                // Stored before playing, so doSetWallpaper saves the index of the page last
                // previewed.
                position = msg.arg1
                playItem(item)
            } catch (e: Exception) {
            }
        }
    }


    /**
     * Filled by the loaders. After loading, its last element is always a placeholder entry marked
     * isOccupy.
     */
    var wallpapers = ArrayList<WallPaperBean>()


    var autoModeAdapter = AutoModeListAdapter()


    /**
     * Index of the page most recently handed to playItem, written into the saved set as its
     * starting position.
     */
    var position = 0

    override fun initData() {
        super.initData()
        adapter.setNewInstance(wallpapers)
    }

    /**
     * Registers for bus events, which onDestroy unregisters. The page tag picks which intent extra
     * is read.
     */
    override fun initViews() {
        super.initViews()
        EventBus.getDefault().register(this)

        if (pageTag == PageTag.VIDEO_COMMUNITY) {
            loadListFromIntent()
        } else {
            loadBeanFromIntent()
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()
        // The gallery layout plus PagerSnapHelper lets scrolling settle on one page at a time,
        // which the idle-state listener then previews.
        rcvList.layoutManager = GalleryLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvList.addItemDecoration(HorizontalDecoration())
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rcvList)
        rcvList.adapter = adapter
        rcvMultiModeList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvMultiModeList.adapter = autoModeAdapter
        // The adapter's selectedIndex starts at 0, so DOUBLE_CLICK is highlighted until the user
        // picks another mode.
        autoModeAdapter.setNewInstance(mutableListOf(AutoMode.DOUBLE_CLICK, AutoMode.ONE_HOUR, AutoMode.SIX_HOUR, AutoMode.TEN_HOUR))
        // A checked box means notifications are off. doSetWallpaper writes the inverse back in the
        // same way.
        cbVoice.setCheck(!WallPaperModuleHelper.isNotifyEnabled())
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoEnabled())
        setMultiListVisible(cbAutoMode.isCheck())
        // Aims at the last real entry, just before the placeholder. For example, four entries
        // (three real plus the placeholder) scroll to index 2, and one entry clamps to 0.
        val lastIndex = maxOf(0, wallpapers.size - 2)
        rcvList.smoothScrollToPosition(lastIndex)
    }

    override fun initBackListener() {
        super.initBackListener()

        tvCourse.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            CourseVideoLauncher.showMulticlassWallpaper(this)
        }

        imgCol.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    content = StringDecoder.decode("")
                )
            )
            openListPage(MulticlassWallpaperListAct.PostType.COL)
        }

        imgDown.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    content = StringDecoder.decode("")
                )
            )
            openListPage(MulticlassWallpaperListAct.PostType.DOWNLOAD)
        }

        imgHistory.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    content = StringDecoder.decode("")
                )
            )
            openListPage(MulticlassWallpaperListAct.PostType.HISTORY)
        }

        // Only the placeholder entry reacts to clicks, by opening the recommendation dialog.
        adapter.setOnItemClickListener { adapter, view, position ->
            onWallpaperItemClick(adapter as MulticlassAdapter, view, position)
        }
        // After removing an entry, the page at the same index now holds the following entry. It is
        // previewed 500 ms later, once the layout has updated.
        adapter.setClickListener(object : ValueListener<Int> {
            override fun call(index: Int) {
                adapter.removeAt(index)
                currentIndex = currentIndex - 1
                handler.postDelayed({
                    playPageAt(index)
                }, 500)
            }
        })

        tvSet.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            execSet()
        }

        imgBack.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            onBackPressed()
        }

        // Previews only after scrolling stops. With no fully visible item the position is -1,
        // which playPageAt rejects.
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Guards against the synthetic view lookup giving null when the listener
                    // fires.
                    if (rcvList == null) return
                    val layoutManager = rcvList.layoutManager as LinearLayoutManager
                    val position = layoutManager.findLastCompletelyVisibleItemPosition()
                    playPageAt(position)
                }
            }
        })

        // ===== ExoPlayer =====
        exoPlayer.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.info(StringDecoder.decode(""))
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)
                // Hides the current page's cover once frames can be shown. playItem shows the
                // cover again when the page loses the player.
                if (playbackState == Player.STATE_READY) {
                    Tag.info(StringDecoder.decode(""))
                    val holder = currentItem?.holder
                    val imgCover = holder?.itemView?.findViewById<ImageView>(R.id.imgCover)
                    imgCover?.visibility = View.GONE
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.info(StringDecoder.decode("") + error.errorCodeName)
            }

            // Each new video size reapplies the center-crop using the texture view's measured
            // size.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                val holder = currentItem?.holder
                val textureView = holder?.itemView?.findViewById<TextureView>(R.id.playerView)
                textureView?.let {
                    val height = it.measuredHeight
                    adjustVideoTransform(
                        it,
                        it.measuredWidth.toFloat(),
                        height.toFloat(),
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat()
                    )
                }
            }
        })

        // Marks edits and rebinds all rows so convert moves the highlight to the tapped mode.
        autoModeAdapter.setOnItemClickListener { adapter, view, position ->
            hasChanges = true
            autoModeAdapter.selectedIndex = position
            autoModeAdapter.notifyDataSetChanged()
        }

        cbVoice.setOnClickListener {
            hasChanges = true
            // The new state is computed before setCheck, so the tracked value is the state after
            // the toggle.
            val check = !cbVoice.isCheck()
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (check) "" else "")
                )
            )
            cbVoice.setCheck(check)
        }

        cbAutoMode.setOnClickListener {
            hasChanges = true
            var text = ""
            try {
                // Label of the highlighted mode for tracking. If the lookup throws, an empty
                // string is sent.
                text = autoModeAdapter.data[autoModeAdapter.selectedIndex].des
            } catch (e: Exception) {
            }
            val check = !cbAutoMode.isCheck()
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (check) "" else ""),
                    text
                )
            )
            cbAutoMode.setCheck(check)
            setMultiListVisible(cbAutoMode.isCheck())
        }
    }

    private fun setMultiListVisible(visible: Boolean) {
        rcvMultiModeList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getLayoutId() = R.layout.activity_multiclass_wallpaper


    /**
     * Bounds are checked against holderMap, not the adapter data. Clearing all pending messages
     * makes this a debounce: if scrolling settles on 2 and then on 3 within 500 ms, only 3 plays.
     * It also cancels a pending replay posted by the remove callback.
     */
    private fun playPageAt(position: Int) {
        if (position < 0 || position >= adapter.holderMap.size) return
        val item = adapter.holderMap[position]
        Tag.info(
            StringDecoder.decode("") + position + StringDecoder.decode("") + item?.bean?.wallpaperName
        )

        handler.removeCallbacksAndMessages(null)
        val msg = handler.obtainMessage(4096, position, 0, item)
        handler.sendMessageDelayed(msg, 500)
    }

    /**
     * Moves the shared player. It stops output to the previous page and shows its cover, attaches
     * the new page's texture view, then prepares and plays the resolved source.
     */
    private fun playItem(pageItem: DetailItem) {
        // Pause player and restore previous item's cover
        if (exoPlayer.isPlaying) exoPlayer.pause()

        currentItem?.let {
            exoPlayer.clearVideoTextureView(it.holder.itemView.findViewById(R.id.playerView))
            it.holder.itemView.findViewById<ImageView>(R.id.imgCover).visibility = View.VISIBLE
        }

        // Set new current item
        currentItem = pageItem

        exoPlayer.setVideoTextureView(pageItem.holder.itemView.findViewById(R.id.playerView))

        val uri = resolveUri(pageItem.bean)
        // When no source is resolved, the new page is attached but nothing is prepared, and the
        // previous media stays paused.
        uri?.let {
            exoPlayer.setMediaItem(MediaItem.fromUri(it))
            exoPlayer.prepare()
            exoPlayer.play()
        }

        currentItem = pageItem
    }

    private fun isAdFreeOrVip(): Boolean {
        // True when ads are turned off or the session holds any VIP.
        return !AdManager.shouldShowAd() || SessionManager.hasAnyVip()
    }

    private fun getRealWallpapers(): ArrayList<WallPaperBean> {
        // Drops placeholder entries so that only real wallpapers are counted or saved.
        return adapter.data.filter { !it.isOccupy }.toCollection(ArrayList())
    }

    /**
     * Checks the minimum of two again because it runs inside an asynchronous ad callback. The auto
     * mode is saved only when auto switching is on. The holder records the last previewed position
     * and the real list.
     */
    private fun doSetWallpaper() {
        val realWallpapers = getRealWallpapers()
        if (realWallpapers.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        WallPaperModuleHelper.setNotifyEnabled(!cbVoice.isCheck())
        val isAuto = cbAutoMode.isCheck()
        MulticlassWallpaperSetHelper.setAutoEnabled(isAuto)
        if (isAuto) {
            MulticlassWallpaperSetHelper.setAutoMode(autoModeAdapter.selectedMode)
        }
        Tag.info(StringDecoder.decode(""))
        val set = WallPaperHolder()
        set.position = position
        set.wallpapers = realWallpapers
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(this, set)
    }

    /**
     * Runs the block at once for ad-free or VIP users. Otherwise the support dialog's action loads
     * ad 44027, and the block runs from the clicked, closed or failed callbacks. The shown
     * callback only calls loginUser.
     */
    private fun checkAdThenRun(block: () -> Unit) {
        if (isAdFreeOrVip()) {
            block()
            return
        }
        WallPaperModuleHelper.showSupportAuthorDialog(
            this,
            EventHelper().apply {
                bean = PetDetailAct.currentPet
                actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.ordinal
                fromPage = StringDecoder.decode("")
            },
            object : AdAction {
                override fun onAction() {
                    SessionManager.recordEvent(StringDecoder.decode(""), 1)
                    AdLauncher.Builder(AdTag.AD_44027)
                        .applyDefaults()
                        .setContainer(AdContainer())
                        .setCallback(object : AdLauncherListener() {
                            override fun onAdClicked(request: AdLauncher) {
                                SessionManager.loginUser()
                                block()
                            }

                            override fun onAdClosed(request: AdLauncher) {
                                block()
                            }

                            override fun onAdShown(request: AdLauncher) {
                                SessionManager.loginUser()
                            }

                            override fun onAdFailed(request: AdLauncher) {
                                block()
                            }
                        })
                        .build()
                        .load(this@MulticlassWallpaperAct)
                }
            }
        )
    }

    /**
     * Set by mode, voice and auto toggles and by the add event. It is cleared only by
     * showSetSuccessDialog, and onBackPressed reads it.
     */
    private var hasChanges = false

    /**
     * Checks the two-wallpaper minimum before any ad flow, so a set that is too small never
     * reaches the dialog.
     */
    private fun execSet() {
        val realWallpapers = getRealWallpapers()
        if (realWallpapers.size < 2) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        checkAdThenRun {
            doSetWallpaper()
        }
    }

    /**
     * Reached from a successful LoginEvent or from a result with request code 50005 while a video
     * wallpaper is active. It clears the unsaved-edits flag.
     */
    private fun showSetSuccessDialog() {
        hasChanges = false
        WallPaperModuleHelper.showSettingSuccessfulDialog(
            this,
            SetSuccessScene.MULTICLASS_WALLPAPER,
            null,
            pageTag
        )
    }

    /**
     * With unsaved edits, the confirmation dialog gets two callbacks: one leaves through the
     * normal back handling, and the other runs execSet.
     */
    override fun onBackPressed() {
        if (hasChanges) {
            MakeSure4UseMulticlassWallpaperDialog.show(
                this,
                { super.onBackPressed() },
                { execSet() }
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Stops bus delivery, frees the player, drops pending play messages, then fires and clears the
     * shared callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        exoPlayer.release()
        handler.removeCallbacksAndMessages(null)
        destroyCallback()
        destroyCallback = {}
    }

    // ===== Data loading =====
    private fun loadBeanFromIntent() {
        wallpapers.clear()
        MulticlassWallpaperSetHelper.getSavedWallpaperSet()?.wallpapers?.let { wallpapers.addAll(it) }
        val jsonString = intent.getStringExtra(beanKey)
        val bean = try {
            GsonUtils.fromJson<WallPaperBean>(jsonString, WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
        currentIndex = wallpapers.size
        bean?.let { wallpapers.add(it) }
        wallpapers.add(WallPaperBean().apply { isOccupy = true })
    }

    private fun loadListFromIntent() {
        wallpapers.clear()
        val stringExtra = intent.getStringExtra(listKey)
        // A missing or unparsable extra gives null, leaving only the placeholder.
        val list: ArrayList<WallPaperBean>? = try {
            GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                stringExtra,
                GsonUtils.getListType(WallPaperBean::class.java)
            )
        } catch (e: Exception) {
            null
        }
        currentIndex = wallpapers.size
        list?.let { wallpapers.addAll(it) }
        wallpapers.add(WallPaperBean().apply { isOccupy = true })
    }

    private fun openListPage(type: MulticlassWallpaperListAct.PostType) {
        // Points at the last index (the placeholder slot), clamped to 0 for an empty list. For
        // example, four entries give 3.
        val targetIndex = if (adapter.data.size - 1 < 0) 0 else adapter.data.size - 1
        val intent = Intent(this, MulticlassWallpaperListAct::class.java).apply {
            putExtra(MulticlassWallpaperListAct.key, type.code)
            putExtra(StringDecoder.decode(""), targetIndex)
        }
        startActivity(intent)
    }

    /**
     * Inserts new entries just before the placeholder. With eight entries (seven real), adding
     * four gives 4 + 7 = 11 and is rejected, while adding three is inserted at index 7. The data
     * then grows to 11, currentIndex becomes 10, and CurrentIndexEvent announces it. hasChanges is
     * set even when the addition is rejected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddWallpaperEvent) {
        runOnUiThread {
            try {
                hasChanges = true
                Tag.info(StringDecoder.decode("") + event)
                val list = event.wallpapers
                if (list.size + adapter.data.size - 1 > 10) {
                    // Leaves only the runOnUiThread lambda, skipping the insert.
                    return@runOnUiThread
                }
                val addIndex = adapter.data.size - 1
                adapter.data.addAll(addIndex, list)
                currentIndex = adapter.data.size - 1
                adapter.notifyDataSetChanged()
                rcvList.smoothScrollToPosition(addIndex)
                EventBus.getDefault().post(CurrentIndexEvent(currentIndex))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isSuccess) {
            showSetSuccessDialog()
        }
    }



    /**
     * Only request code 50005 is handled, and the success dialog shows only if a video wallpaper
     * is now active.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 50005) {
            if (WallPaperModuleHelper.isVideoWallpaperActive(this)) {
                showSetSuccessDialog()
            }
        }
    }

    /**
     * Tracks the screen each time it becomes visible, including after returning from the list
     * page.
     */
    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.build(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }




    /**
     * Tries the first local file, then the second local path, then the network. On the network
     * step videoUrl is preferred, and downloadUrl is used when videoUrl is empty.
     */
    private fun resolveUri(bean: WallPaperBean): Uri? {
        var uri: Uri? = null

        // 1. Local file
        val filePath = WallPaperModuleHelper.getWallpaperFilePath(this, bean)
        val file = File(filePath)
        if (file.exists()) uri = Uri.fromFile(file)

        // 2. Second local path
        if (uri == null) {
            val cachePath = WallPaperModuleHelper.resolveLocalPath(this, bean)
            val cacheFile = File(cachePath)
            if (cacheFile.exists()) uri = Uri.fromFile(cacheFile)
        }

        // 3. Network
        if (uri == null) {
            val url = bean.videoUrl
            uri = if (!TextUtils.isEmpty(url)) {
                Uri.parse(url)
            } else {
                Uri.parse(bean.downloadUrl)
            }
        }

        return uri
    }

    private fun onWallpaperItemClick(
        adapter: MulticlassAdapter,
        view: View,
        pos: Int
    ) {
        // Only placeholder entries open the recommendation dialog; taps on real entries do nothing
        // here.
        if (adapter.data[pos].isOccupy) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.build(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DialogBuilder.Builder(this).setCancelable(true)
                .setView(RecommendWallpaperDialog(this))
                .show()
        }
    }

    // ===== AutoModeListAdapter =====
    class AutoModeListAdapter :
        BaseQuickAdapter<AutoMode, BaseViewHolder>(
            R.layout.item_auto_change_mode_for_multi_wallpaper
        ) {

        /**
         * Row index of the highlighted mode. Taps in initBackListener change it.
         */
        var selectedIndex = 0

        override fun convert(helper: BaseViewHolder, item: AutoMode) {
            val tvDes = helper.itemView.findViewById<TextView>(R.id.tvDes)
            tvDes.text = item.des
            // Compares the bound row's layout position with selectedIndex to pick the highlighted
            // or plain style.
            if (helper.layoutPosition == selectedIndex) {
                tvDes.setBackgroundResource(R.drawable.bg_common_button_c24)
                tvDes.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            } else {
                tvDes.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                tvDes.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            }
        }

        /**
         * Reads the data at selectedIndex, so an index outside the list throws.
         */
        val selectedMode: AutoMode
            get() = this.data[selectedIndex]

    }

    // Center-crop the video inside the texture view
    private fun adjustVideoTransform(
        textureView: TextureView,
        viewWidth: Float,
        viewHeight: Float,
        videoWidth: Float,
        videoHeight: Float
    ) {
        try {
            // Undoes the default stretch and then scales uniformly to cover the view. For a
            // 1080x1920 view and a 1920x1080 video, scaleX is 0.5625 and scaleY is 1.778. The
            // post-scale (1.778, 0.5625) restores the aspect ratio. The pre-scale by 1.778 fills
            // the height, making the content 3413 wide, and the x shift of (1080 − 3413) / 2 ≈
            // −1167 centers it.
            val matrix = Matrix()
            val scaleX = viewWidth / videoWidth
            val scaleY = viewHeight / videoHeight

            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)

            // The larger of the two ratios is used so that both view sides are covered. Only the
            // overflowing axis is shifted to center the video.
            if (scaleX < scaleY) {
                matrix.preScale(scaleY, scaleY)
                matrix.postTranslate((viewWidth - videoWidth * scaleY) / 2, 0f)
            } else {
                matrix.preScale(scaleX, scaleX)
                matrix.postTranslate(0f, (viewHeight - videoHeight * scaleX) / 2)
            }

            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (e: Exception) {
        }
    }
}
