/*
 * Abstract RecyclerView adapter with one WallPaperBean per page; the layout and item binding come
 * from subclasses. Setting, saving to the gallery and the charge animation each pass a gate first:
 * a VIP check, a reward ad or a permission. Each then downloads through DownloadHelper and hands
 * the file to WallPaperModuleHelper or ChargeManager. The adapter remembers which page is
 * downloading so it can hide that page's progress overlay afterwards. Collect and like go to the
 * server and are broadcast on EventBus only after success.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.CustomTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.DownloadSuccessHintDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdAction
import unnamed.AdLauncher
import unnamed.AdNetwork
import unnamed.CollectLikeEvent
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.GlideLoader
import unnamed.PageTagHelper
import unnamed.SimpleAdListener
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.WallPaperSaver

/**
 * 详情页适配器的基类：一页一张壁纸，负责设置、下载、收藏、点赞、分享、充电动画
 *
 * @param type 0 动态壁纸，1 静态壁纸
 */
abstract class BaseDetailAdapter(
    val activity: AppCompatActivity,
    private val type: Int,
    val fromPage: String?,
    layoutId: Int
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(layoutId) {

    /**
     * Starts as COMMON, and only setAdapterMode writes it. The mode property routes its writes
     * through setAdapterMode, so an override that skips super leaves this value unchanged.
     */
    private var adapterMode = AdapterMode.COMMON

    var mode: AdapterMode
        get() = adapterMode
        set(value) = setAdapterMode(value)

    var lastClickTime = 0L

    /**
     * Returns the adapter's own data list on each read, so changes made through the adapter show
     * up here.
     */
    val wallPaperList: List<WallPaperBean>
        get() = data

    val detailRecyclerView: RecyclerView
        get() = recyclerView

    /** 正在下载（用于设置）的条目 */
    private var downloadingHolder: BaseViewHolder? = null

    /** 每一页正在加载的预览图 */
    protected val previewTargets = HashMap<BaseViewHolder, CustomTarget<Bitmap>>()

    /** 复用的一页换壁纸前，取消上一张还在加载的预览图和大图，免得晚到的图盖住这一页 */
    protected fun clearEarlierImage(holder: BaseViewHolder) {
        // Clears the tracked preview target first, then whatever Glide has bound to the detail
        // image view. The map entry stays in place, so callers replace it when they start a new
        // load.
        previewTargets[holder]?.let { GlideLoader.with(activity).clear(it) }
        GlideLoader.with(activity).clear(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    fun getWallpaperType(): Int = type

    open fun setAdapterMode(mode: AdapterMode) {
        adapterMode = mode
    }

    /**
     * Empty hooks for subclasses: one for the page that became current and one for freeing
     * resources.
     */
    open fun onSelectedChanged(position: Int) {}

    open fun onReleaseResources() {}

    /**
     * Builds a fresh EventHelper on each call, carrying the bean, the adapter's source page and
     * the activity's page tag.
     */
    private fun eventHelper(bean: WallPaperBean) = EventHelper().apply {
        this.bean = bean
        fromPage = this@BaseDetailAdapter.fromPage
        fromPageTag = PageTagHelper.pageTagOf(activity)
    }

    /**
     * A session is ad-free when ads are switched off or the session has any VIP. For example, a
     * VIP user with ads on still skips the reward ad.
     */
    private fun isAdFree(): Boolean = !AdManager.shouldShowAd() || unnamed.SessionManager.hasAnyVip()

    /**
     * 设置壁纸：会员/广告门槛 → 下载 → 按类型设置
     */
    fun setWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        // The VIP check decides the path. Success goes straight to download and set. Failure shows
        // the support dialog, whose action loads a reward ad with a listener holding this adapter,
        // the holder and the bean.
        WallPaperModuleHelper.runWithVipCheck(activity, eventHelper(bean), object : ResultCallback<Int, Int> {
            override fun onSuccess(t: Int) {
                handleDownloadSetClick(holder, bean)
            }

            override fun onFailure(e: Int) {
                WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper(bean), object : AdAction {
                    override fun onAction() {
                        loadRewardAd(activity, BaseDetailAdapter3AdListener(this@BaseDetailAdapter, holder, bean))
                    }
                })
            }
        })
    }

    /** 用户制作的壁纸：看完广告直接设置 */
    open fun onApplyClick(holder: BaseViewHolder, item: WallPaperBean, checkLike: Boolean = false) {
        // By default this goes through the ad gate in showSetAd; subclasses can override it.
        showSetAd(holder, item)
    }

    fun showSetAd(holder: BaseViewHolder, bean: WallPaperBean) {
        // Ad-free sessions set at once. Others watch a reward ad first, and its listener continues
        // with this holder and bean.
        if (isAdFree()) {
            setByType(holder, bean)
        } else {
            loadRewardAd(activity, BaseDetailAdapter6AdListener(this, holder, bean))
        }
    }

    /** 本地已有文件时按类型设置，否则先下载 */
    fun setByType(holder: BaseViewHolder, bean: WallPaperBean) {
        // Delegates without checking the type. DownloadHelper completes immediately when the file
        // already exists, so no separate local check is needed here.
        handleDownloadSetClick(holder, bean)
    }

    /** 下载壁纸文件（已下载则直接完成），完成后去设置 */
    fun handleDownloadSetClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // Only one holder is tracked. Starting a second download before the first ends replaces
        // it, and hideDownloadProgress then hides only the newer page's overlay.
        downloadingHolder = holder
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.VISIBLE
        // type is left at its default of -1, so urlOf chooses between video and image from the
        // bean's own urls.
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(t: WallPaperBean) {
                BaseDetailAdapterDownloadComplete(this@BaseDetailAdapter, t).invoke()
            }

            override fun onFailed() {
                BaseDetailAdapterDownloadError(this@BaseDetailAdapter).invoke()
            }
        })
    }

    fun hideDownloadProgress() {
        // Clearing the holder means a later call does nothing until another download starts.
        downloadingHolder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
        downloadingHolder = null
    }

    /**
     * 下载到相册：会员/广告门槛 → 存储权限 → 保存
     */
    fun onSetClick(holder: BaseViewHolder, bean: WallPaperBean) {
        // Same gate as showSetAd, but it leads to the storage permission step before saving.
        if (isAdFree()) {
            checkStoragePermission(holder, bean)
        } else {
            loadRewardAd(activity, BaseDetailAdapter7AdListener(this, holder, bean))
        }
    }

    fun checkStoragePermission(holder: BaseViewHolder, bean: WallPaperBean) {
        // A denial ends with a toast; nothing is saved and no progress overlay is shown.
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                saveToGallery(holder, bean)
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    private fun saveToGallery(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.VISIBLE
        // Both callbacks that touch the UI post through runOnUiThread, so the saver may report
        // from any thread.
        val callback = object : WallPaperSaver.SaveCallback {
            override fun onError() {
                activity.runOnUiThread { BaseDetailAdapterDownloadError(this@BaseDetailAdapter).invoke() }
            }

            override fun onProgress(current: Int, total: Int) {}

            override fun onComplete() {
                activity.runOnUiThread {
                    holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                    // Calls reportSetStats with 1 and the wallpaper id before showing the success
                    // hint dialog.
                    WallPaperModuleHelper.reportSetStats(1, bean.id)
                    DialogBuilder.Builder(activity)
                        .setPopupView(DownloadSuccessHintDialog(activity, type, bean))
                        .show()
                }
            }
        }
        // Type 0 pages use saveWallpaper and every other type uses downloadWallpaper; both share
        // the same callback.
        if (type == 0) {
            WallPaperSaver.saveWallpaper(activity, bean, callback)
        } else {
            WallPaperSaver.downloadWallpaper(activity, bean, callback)
        }
    }

    /** 设置充电动画：悬浮窗权限 → 下载 → 保存设置 */
    fun setChargeAnim(holder: BaseViewHolder, bean: WallPaperBean) {
        // Asks for the draw-over-other-apps permission; the callback receives this adapter and the
        // bean so it can continue.
        PermissionUtils.requestDrawOverlays(BaseDetailAdapter4PermissionCallback(this, bean))
    }

    fun handleChargeSet(bean: WallPaperBean) {
        // Unlike handleDownloadSetClick, no holder is tracked and no overlay is shown during this
        // download.
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(t: WallPaperBean) {
                // The file is first saved as the charge animation, and then the success flow runs
                // for the CHARGE_ANIM scene.
                ChargeManager.saveWallPaper(activity, t)
                WallPaperModuleHelper.callBySetSuccessful(activity, SetSuccessScene.CHARGE_ANIM, t, PageTagHelper.pageTagOf(activity))
            }

            override fun onFailed() {
                BaseDetailAdapterDownloadError(this@BaseDetailAdapter).invoke()
            }
        })
    }

    /** 加入多壁纸 */
    fun setWallPaper(bean: WallPaperBean) {
        MulticlassWallpaperAct.startWithBean(activity, bean, PageTagHelper.pageTagOf(activity))
    }

    /** 设为装饰（皮肤） */
    fun openDecorateDetail(holder: BaseViewHolder, bean: WallPaperBean) {
        DecorateDetailActivity.start(activity, bean, pageTag = PageTagHelper.pageTagOf(activity))
    }

    fun shareWallpaper(holder: BaseViewHolder, bean: WallPaperBean) {
        WallPaperModuleHelper.showShareDialog(activity, bean, type)
    }

    fun toggleCollect(bean: WallPaperBean) {
        // The request sends the flipped status, and the event marks collect when it was off and
        // uncollect when it was on. Example: collectStatus false sends true and posts isCollect
        // true and isUncollect false. The bean itself is not changed here.
        requestCollect(bean.id, !bean.collectStatus) {
            EventBus.getDefault().post(CollectLikeEvent(bean.id, isCollect = !bean.collectStatus, isUncollect = bean.collectStatus))
        }
    }

    fun toggleLike(bean: WallPaperBean) {
        // The same flip applies to likes: likeStatus true sends false and posts isLike false and
        // isUnlike true.
        requestLike(bean.id, !bean.likeStatus) {
            EventBus.getDefault().post(CollectLikeEvent(bean.id, isLike = !bean.likeStatus, isUnlike = bean.likeStatus))
        }
    }

    /** 看激励视频：关闭或点击后由监听继续 */
    private fun loadRewardAd(activity: Activity, listener: SimpleAdListener) {
        // The ad is shown as soon as it loads, and its outcomes reach the given listener.
        AdLauncher.Builder(AdTag.AD_44033).showOnLoad().callback(listener).build().load(activity)
    }

    private fun requestCollect(id: Int, collect: Boolean, onSuccess: () -> Unit) = request(id, collect, onSuccess)

    private fun requestLike(id: Int, like: Boolean, onSuccess: () -> Unit) = request(id, like, onSuccess)

    /** 收藏、点赞（或取消）交给服务器，成功后再通知各页面 */
    private fun request(id: Int, add: Boolean, onSuccess: () -> Unit) {
        // Collect and like share one request built from a decoded url and keys; only the id and
        // the boolean differ. Errors show a toast and skip onSuccess, so no event is posted.
        AdNetwork.RequestBuilder()
            .setUrl(StringDecoder.decode(""))
            .setBody(JSONObject().put(StringDecoder.decode(""), id).put(StringDecoder.decode(""), add))
            .setCallback(object : AdNetwork.JsonCallback {
                override fun onSuccess(result: JSONObject?) = onSuccess()

                override fun onError(result: JSONObject?) {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .execute()
    }

    fun loadImage(context: Context, imageView: ImageView, url: String?) {
        GlideLoader.with(context).load(url).placeholder(R.mipmap.img_dialog_author).into(imageView)
    }

    /** 加载原图（有多张图时取第一张） */
    fun loadBigImage(imageView: ImageView, bean: WallPaperBean) {
        // Prefers coverUrl and falls back to wallpaperImg when it is empty, matching the image
        // choice in DownloadHelper.urlOf.
        val url = bean.coverUrl.ifEmpty { bean.wallpaperImg }
        GlideLoader.with(activity).load(url).into(imageView)
    }

    fun setCollectIcon(imageView: ImageView, collected: Boolean) {
        imageView.setImageResource(if (collected) R.mipmap.ic_detail_collected else R.mipmap.ic_detail_collect)
    }

    fun setLikeIcon(imageView: ImageView, liked: Boolean) {
        imageView.setImageResource(if (liked) R.mipmap.ic_detail_liked else R.mipmap.ic_detail_like)
    }

    fun setDownloadCountText(textView: TextView, count: Int) {
        textView.text = count.toString()
    }

    fun setShareCountText(textView: TextView, count: Int) {
        textView.text = count.toString()
    }

    fun setTagList(recyclerView: RecyclerView, tags: String?) {
        // Example: "a, ,b," splits into "a", " ", "b" and "", and filtering blanks keeps "a" and
        // "b". A null tags string gives an empty list.
        val list = tags?.split(",")?.filter { it.isNotBlank() } ?: emptyList()
        // A new layout manager and a new TagAdapter are created on every call, replacing any that
        // were set before.
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = TagAdapter().apply { setList(list) }
    }
}
