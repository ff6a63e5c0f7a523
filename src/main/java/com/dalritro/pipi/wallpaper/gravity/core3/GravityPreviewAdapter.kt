/*
 * Binds each GravityBean row to a preview card and runs the flow from picking a card to showing a
 * live 3D preview and setting the wallpaper. The host must call setActivity before any click,
 * because the ad, VIP and set-wallpaper paths read the lateinit activity. selectPosition stores
 * the chosen index in position, shows that row's progress overlay and starts a download. The
 * download's success callback calls resetPreview, which builds a GLSurfaceView4D inside the row. A
 * button click goes through an optional permission request to applyWallpaper, which sets the
 * wallpaper at once or first passes a VIP check and, if that fails, a rewarded ad.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

import unnamed.AdAction
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.ReportIds
import unnamed.AppInfo
import unnamed.EventTracker
import unnamed.GravityBeanJson
import unnamed.GlideLoader
import unnamed.LoadCallback
import unnamed.ReportEvent
import unnamed.ReportSender
import unnamed.RendererFactory
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WallpaperDownloader
import unnamed.WallpaperUtils

/**
 * 重力3D壁纸预览的适配器。
 */
class GravityPreviewAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_preview), LoadMoreModule {

    /**
     * The one live GL preview. resetPreview and release release it and null it before a new one is
     * made, so the adapter holds at most one.
     */
    private var previewSurface: GLSurfaceView4D? = null
    /**
     * Index of the selected row; -1 means none. Methods that read data[position] need
     * selectPosition to have run first, and resetPreview builds nothing while this is -1.
     */
    private var position = -1
    private var previewContainer: FrameLayout? = null
    /**
     * Set through setActivity. Reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: GravityPreviewActivity
    /**
     * Maps layoutPosition to the holder last bound there in convert, so callbacks can reach a
     * row's views by index. selectPosition and resetPreview use !! on it, so the selected row must
     * have been bound.
     */
    private val viewHolders = HashMap<Int, BaseViewHolder>()
    /**
     * Static image of the row that currently shows the GL surface. resetPreview makes it visible
     * again before moving the preview to another row.
     */
    private var previewBackground: ImageView? = null

    /**
     * Downloads the currently selected item. Both callbacks compare the returned id with
     * data[position].id, so a result for a card the user has already left is dropped.
     */
    private fun downloadWallpaper() {
        WallpaperDownloader(object : LoadCallback{

            override fun onError(id:Int) {
                SessionManager.loginUser()
                // Example: select the item with id 7, then id 9. When 7 fails, data[position].id
                // is 9, so no toast is shown for the stale download.
                if (data[position].id != id) return
                Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(id:Int) {
                if (data[position].id != id) return
                SessionManager.loginUser()
                val item = viewHolders[position]
                // On success, re-enables the set button and hides the progress overlay that
                // selectPosition showed for this row, then builds the live preview.
                item?.itemView?.findViewById<BoomTextView>(R.id.tvSetWallpaper)?.isEnabled = true
                viewHolders[position]?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility =
                    View.GONE
                resetPreview()
            }
        }).download(getItem(position))
    }

    /**
     * Opens the support dialog for the selected item. Its action shows a progress indicator, then
     * loads a motivational-type ad that bypasses the limit and is shown as soon as it loads.
     */
    private fun showRewardAd() {
        val bean = getItem(position)
        // show dialog of supporting
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                this.bean = bean
                actionType = 4
                fromPage = StringDecoder.decode("")
            },
            object : AdAction {
                override fun onAction() {
                    SessionManager.showProgress(StringDecoder.decode(""), 1)
                    AdLauncher.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .bypassLimit()
                        .showOnLoad()
                        .setCallback(object : AdLauncherListener() {
                            // Set only in onAdRewarded. onAdClosed reads it, so closing the ad
                            // without a reward only reports the event and never sets the
                            // wallpaper.
                            private var rewarded = false

                            override fun onAdLoadFailed(launcher: AdLauncher) {
                                SessionManager.loginUser()
                            }

                            override fun onAdShown(launcher: AdLauncher) {
                                SessionManager.loginUser()
                            }

                            override fun onAdRewarded(launcher: AdLauncher) {
                                SessionManager.loginUser()
                                rewarded = true

                            }

                            override fun onAdClosed(launcher: AdLauncher) {
                                EventTracker.report(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        StringDecoder.decode("")
                                    )
                                )
                                if (rewarded) setWallpaperNow()
                            }

                            override fun onAdShowFailed(launcher: AdLauncher) {
                                EventTracker.report(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        action = StringDecoder.decode(""),
                                        state = StringDecoder.decode("")
                                    )
                                )
                            }

                        })
                        .build()
                        .load(activity)
                }
            }
        )
    }

    /**
     * Sends a report with the item id and the user's group and sex, then either sets the wallpaper
     * directly or routes through the VIP check and ad.
     */
    private fun applyWallpaper(bean: GravityBean) {
        ReportSender.send(
            ReportEvent(
                bean.id.toString(),
                AppInfo.channel(),
                ReportIds.appId()
            ).apply {
                userGroup = SessionManager.firstDayFlag.toString()
                userChannel = SessionManager.getSex().toString()
            }
        )
        // True only when AdManager allows ads, the user has none of the three VIP types, and
        // either the type check for 288 matches or canSetWallpaper returns false. Example: with no
        // VIP, ads allowed and canSetWallpaper false, the value is true and the VIP check runs.
        val canShowAd =
            AdManager.shouldShowAd() &&
                    !SessionManager.hasVipTypeOne() &&
                    !SessionManager.hasVipTypeTwo() &&
                    !SessionManager.hasVipTypeThree() &&
                    (SessionManager.isSameTypeMatch(288) || !WallPaperModuleHelper.canSetWallpaper())

        // runWithVipCheck's success sets the wallpaper now. Its failure falls back to the rewarded
        // ad, which sets it only after a reward.
        if (canShowAd) {
            WallPaperModuleHelper.runWithVipCheck(
                activity,
                EventHelper().apply {
                    this.bean = bean
                    actionType = 4
                    beanType = StringDecoder.decode("")
                    fromPage = StringDecoder.decode("")
                },
                object : ResultCallback<Int, Int> {
                    override fun onFailure(id: Int) {
                        showRewardAd()
                    }

                    override fun onSuccess(id: Int) {
                        setWallpaperNow()
                    }

                }
            )
        } else {
            setWallpaperNow()
        }
    }

    /**
     * Converts the selected item to its two JSON forms. Both are saved to SPUtils only when
     * isLiveWallpaper reports true. In every case the same forms go to setWallpaper along with the
     * cache path.
     */
    private fun setWallpaperNow() {
        val savedThemes = GravityBeanJson(
            data[position]
        )
        val liveWallpaper = WallpaperUtils.isLiveWallpaper(context)

        // This branch also fires the 3D set-success scene through callBySetSuccessful, before the
        // JSON is stored and before setWallpaper runs.
        if (liveWallpaper) {
            WallPaperModuleHelper.callBySetSuccessful(activity, SetSuccessScene.WALLPAPER_3D, data[position], activity.pageTag)
            SPUtils.getInstance().put(StringDecoder.decode(""), savedThemes.toJson().toString())
            SPUtils.getInstance()
                .put(StringDecoder.decode(""), savedThemes.toJsonExtended().toString())
        }

        WallpaperUtils.setWallpaper(
            activity,
            200,
            WallpaperUtils.WallpaperKey(
                savedThemes.toJson(),
                savedThemes.toJsonExtended(),
                WallPaperModuleHelper.getAppCacheSeparatedPath()
            )
        )

    }

    /**
     * Records the holder under its layoutPosition for later lookups. It shows the VIP tag only
     * when vipFeatures equals 1 and hides it for any other value, and it picks the button
     * background from the login state.
     */
    override fun convert(holder: BaseViewHolder, bean: GravityBean) {
        viewHolders[holder.layoutPosition] = holder

        // 设置VIP图标显示/隐藏
        val vipIcon = holder.itemView.findViewById<ImageView>(R.id.imgVipTag4Wallpaper)
        if (bean.vipFeatures == 1) {
            vipIcon.visibility = View.VISIBLE
        } else {
            vipIcon.visibility = View.GONE
        }

        // 设置预览图
        GlideLoader.with(context)
            .load(bean.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewBackground))

        // 设置按钮样式
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setBackgroundResource(
                if (SessionManager.isLoggedIn())
                    R.drawable.bg_theme_c35_nature
                else
                    R.drawable.bg_common_button_c35
            )

        // 设置按钮点击事件
        holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper)
            .setOnClickListener { view: View ->
                // 防抖
                if (!DebouncingUtils.isValid(view, 1000)) {
                    // DebouncingUtils.isValid with 1000 rejects a repeat click on the same view
                    // within that window, so a double tap starts only one flow.
                    return@setOnClickListener
                }
                EventTracker.report(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        contentId = bean.id.toString(),
                        sex = SessionManager.getSex(),
                        info = GravityPreviewActivity.currentEntry().info
                    )
                )

                // When isLoggedInAndMatch is true, read/write permission is requested first; a
                // denial shows a toast and nothing is applied. Otherwise applyWallpaper runs
                // directly.
                if (SessionManager.isLoggedInAndMatch()) {
                    PermissionHelper.requestPermission4RW(
                        activity,
                        object : PermissionHelper.PermissionCallback {
                            override fun onGranted() {
                                applyWallpaper(bean)
                            }

                            override fun onDenied() {
                                ToastUtils.showShort(StringDecoder.decode(""))
                            }
                        })
                } else {
                    applyWallpaper(bean)
                }
            }
    }

    fun setActivity(activity: GravityPreviewActivity) {
        this.activity = activity
    }

    fun setPreviewContainer(container: FrameLayout) {
        previewContainer = container
    }

    /**
     * Reports the selection, makes pos the current row, shows its progress overlay and starts the
     * download. The preview appears only after the download's success callback.
     */
    fun selectPosition(pos: Int) {
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                info = GravityPreviewActivity.currentEntry().info
            )
        )
        // data[pos] is read before position is updated, so an out-of-range pos throws here, before
        // any state changes.
        val selectedWallpaper = data[pos]
        ReportSender.send(
            ReportEvent(
                selectedWallpaper.id.toString(),
                AppInfo.channel(),
                ReportIds.channelId()
            ).apply {
                userGroup = SessionManager.firstDayFlag.toString()
                userChannel = SessionManager.getSex().toString()
            }
        )

        // Must be assigned before downloadWallpaper. That method downloads getItem(position), and
        // its callbacks match ids against data[position].
        position = pos
        Tag.log(StringDecoder.decode("") + position)
        // 显示加载进度
        viewHolders[position]!!.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility =
            View.VISIBLE
        // 下载壁纸
        downloadWallpaper()
    }

    /**
     * Releases the GL surface and drops the reference. Neither position nor viewHolders is
     * touched, so a later successful download can build a new preview.
     */
    fun release() {
        previewSurface?.releaseSurface()
        previewSurface = null
    }

    private fun resetPreview(){
        previewSurface?.releaseSurface()
        previewSurface = null
        // Shows the old row's static image again, because its surface has just been released.
        previewBackground?.visibility = View.VISIBLE

        if (position != -1) {
            val themesListHolder = viewHolders[position]!!
            previewBackground = themesListHolder.itemView.findViewById(R.id.previewBackground)
            // The build is posted to the image view's queue, so position and data[position] are
            // read when the runnable runs, not when it is posted.
            previewBackground!!.post {
                val savedThemes = GravityBeanJson(
                    data[position]
                )
                val savedRenders = ThemesListObject(
                    WallPaperModuleHelper.getAppCacheSeparatedPath(),
                    savedThemes.toJson()
                )
                val pipiRenderInfo = RenderObject(
                    savedThemes.toJsonExtended()
                )
                // The surface gets the theme list built from the cache path and the basic JSON,
                // plus a renderer built from the extended JSON and the same list.
                previewSurface = GLSurfaceView4D(
                    context,
                    savedRenders,
                    RendererFactory.RendererBuilder.build(pipiRenderInfo, savedRenders)
                )

                val vh = viewHolders[position]!!
                val previewView : FrameLayout = vh.itemView.findViewById(R.id.previewView)
                // Clearing the container first keeps at most one surface view in this row's
                // previewView.
                previewView.removeAllViews()
                previewView.addView(
                    previewSurface,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                )

                // Hides the static image with animateState and the argument 1200 once the surface
                // is attached, so the live preview shows through.
                AnimationUtils.animateState(previewBackground!!,AnimationUtils.AnimationState.STATE_HIDDEN,1200)
            }
            // This report is sent right after posting the build, so it can arrive before the
            // surface exists.
            EventTracker.report(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = getItem(position)?.id.toString(),
                    sex = SessionManager.getSex(),
                    info = GravityPreviewActivity.currentEntry().info
                )
            )
        }
    }
}
