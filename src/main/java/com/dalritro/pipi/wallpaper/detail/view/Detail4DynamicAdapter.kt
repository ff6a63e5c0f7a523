/*
 * Binds each page of a dynamic (video) wallpaper detail list and switches every bound page between
 * a normal mode with a floating panel and a text-lock mode. convert binds the views and wires the
 * click handlers for one page, then records the holder and bean in dataHolder.itemHolders, keyed
 * by layout position. setAdapterMode, refreshAllLocks and onSelectedChanged work only on pages
 * recorded in that map. The adapter registers with EventBus when it is built and unregisters in
 * onReleaseResources, so a RefreshEvent reloads every recorded lock view in the meantime. The
 * Boolean itemView.tag of each page records whether its floating panel is visible.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DetailItem
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.IntegralEntranceHelper
import unnamed.RefreshEvent
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WallPaperVideoController

/**
 * dataHolder is shared through its itemHolders map, which this adapter fills in convert and reads
 * whenever it has to update pages that are already bound.
 */
class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    var dataHolder: WallPaperVideoController
) : BaseDetailAdapter(activity, 0, fromPage, R.layout.layout_wallpaper_detail_4_dynamic) {

  init {
    // This pairs with the unregister call in onReleaseResources, because EventBus keeps delivering
    // events to a registered subscriber until it is unregistered.
    EventBus.getDefault().register(this)
  }

  /**
   * The holder is recorded last, after it is fully bound. A later bind at the same layout position
   * replaces the earlier entry in the map.
   */
  override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
    bindItem(holder, bean)
    bindClickListeners(holder, bean)
    showIntegralEntrance(holder)
    dataHolder.itemHolders[holder.layoutPosition] = DetailItem(holder, bean)
  }

  /**
   * Only pages already in itemHolders are changed here. Pages bound later get their state from the
   * mode check in bindItem.
   */
  override fun setAdapterMode(mode: AdapterMode) {
    super.setAdapterMode(mode)
    when (mode) {
      // In normal mode, each recorded page shows its floating panel and hides its lock view.
      AdapterMode.COMMON -> {
        dataHolder.itemHolders.values.forEach {
          showFloatPanel(it.holder, it.bean)
          it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.GONE
        }
      }
      // In text-lock mode, each recorded page hides its panel and shows a lock view that is reset
      // to input mode. Any other mode leaves the views as they are.
      AdapterMode.TEXT_LOCK -> {
        dataHolder.itemHolders.values.forEach {
          hideLockView(it.holder)
          it.holder.itemView.findViewById<LockView>(R.id.lockView).run {
            visibility = View.VISIBLE
            resetToInputMode()
          }
        }
      }
      else -> {
      }
    }
  }

  /**
   * Any mode other than COMMON, not just TEXT_LOCK, hides the panel and shows the lock view on a
   * newly bound page.
   */
  private fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
    if (mode == AdapterMode.COMMON) {
      showFloatPanel(holder, bean)
    } else {
      hideLockView(holder)
      holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
    }
    bindAuthor(holder, bean)
    bindLockView(holder, bean)
    // These are set on every bind because holders are reused: the player zooms to fill the view,
    // shows no controls, and the still image is made visible and loaded from wallpaperImg.
    holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
      .setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
    holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
    holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
    GlideLoader.with(context)
      .load(bean.wallpaperImg)
      .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
  }

  /**
   * Resetting to input mode on each bind keeps a reused lock view from carrying over state from
   * the wallpaper it showed before.
   */
  private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean) {
    val lockView = holder.itemView.findViewById<LockView>(R.id.lockView)
    lockView.setHostActivity(activity)
      .setWallPaper(bean)
      .setTextLockKey(fromPage)
      .resetToInputMode()
  }

  private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
    // The flRoot click handler reads this tag to decide whether a tap hides or shows the panel.
    holder.itemView.tag = true
    holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
    bindVipTag(holder, bean)
  }

  private fun bindVipTag(holder: BaseViewHolder, bean: WallPaperBean) {
    // The tag appears only when vipFeatures is exactly 1. Its text is replaced only in IAA mode
    // when a single-pay product exists. Otherwise the text stays unchanged.
    if (bean.vipFeatures == 1) {
      holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
      if (SessionManager.isIaaMode()) {
        val productBean = PayManager.getSinglePayProduct()
        if (productBean != null) {
          val vipTabStr = StringDecoder.decode("") + productBean.showAmount
          holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text = vipTabStr
        }
      }
    } else {
      holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
    }
  }

  /**
   * onSelectedChanged also calls this to refresh the page that becomes selected, so it must be
   * safe to run again on a page that is already bound.
   */
  private fun bindAuthor(holder: BaseViewHolder, bean: WallPaperBean) {
    loadImage(
      context,
      holder.itemView.findViewById(R.id.imgAuthor),
      bean.author?.headUrl
    )
    setCollectIcon(
      holder.itemView.findViewById(R.id.ivCollect),
      bean.collectStatus
    )
    setDownloadCountText(
      holder.itemView.findViewById(R.id.tvCollect),
      bean.collectNum
    )
    holder.itemView.findViewById<TextView>(R.id.tv_author).text =
      StringDecoder.decode("") + bean.designer
    setTagList(
      holder.itemView.findViewById(R.id.rcvDetailTag),
      bean.tags
    )
    holder.itemView.findViewById<TextView>(R.id.tvDesc).text = bean.wallpaperName
  }

  private fun showIntegralEntrance(holder: BaseViewHolder) {
    IntegralEntranceHelper.show(holder.itemView.findViewById(R.id.moveIntegralEntrance))
  }

  /**
   * The listeners are attached again on each bind and capture this bean, so a reused holder always
   * acts on its current wallpaper.
   */
  private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
    holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
      // A wallpaper with no author ignores taps on the avatar.
      val author = bean.author ?: return@setOnClickListener
      AuthorUserInfoActivity.start(activity, author)
    }
    holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
      onSetClick(holder, bean)
    }
    holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
      openDecorateDetail(holder, bean)
    }
    holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
      setChargeAnim(holder, bean)
    }
    holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
      setWallpaper(holder, bean)
    }
    // A tap on the page background toggles the floating panel. The tag is always set during bind,
    // because showFloatPanel sets it to true and hideLockView sets it to false.
    holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
      if (holder.itemView.tag == true) {
        hideLockView(holder)
      } else {
        showFloatPanel(holder, bean)
      }
    }

    holder.itemView.findViewById<ImageView>(R.id.ivCollect)
      .setOnClickListener {
        // A second tap on the collect icon within 1000 ms is ignored, so quick repeated taps
        // trigger only one toggle.
        if (DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)) {
          toggleCollect(bean)
        }
      }

    holder.itemView.findViewById<ImageView>(R.id.ivMulticlass)
      .setOnClickListener {
        (EventTracker).trackEvent(
          StringDecoder.decode(""),
          EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            wallPaperId = bean.id.toString(),
            fromPageInfo = fromPage ?: "",
            useToolType = StringDecoder.decode(""),
          )
        )
        MulticlassWallpaperAct.startWithBean(activity, bean)
      }


    // The lock tracking uses the page tag from TextLockManager as its fromPageInfo, not the raw
    // fromPage.
    holder.itemView.findViewById<ImageView>(R.id.ivTextLock)
      .setOnClickListener {
        (EventTracker).trackEvent(
          StringDecoder.decode(""),
          EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            wallPaperId = bean.id.toString(),
            fromPageInfo = fromPage ?: "",
            useToolType = StringDecoder.decode(""),
          )
        )
        (EventTracker).trackEvent(
          StringDecoder.decode(""),
          EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            actionType = StringDecoder.decode(""),
            wallPaperId = bean.id.toString(),
            fromPageInfo = TextLockManager.getPageTag(fromPage)
          )
        )
        // This switches the whole adapter, so every recorded page enters text-lock mode, not only
        // the page that was tapped.
        setAdapterMode(AdapterMode.TEXT_LOCK)
      }

  }

  /**
   * Despite its name, this only clears the tag and hides the floating panel. The lock view's
   * visibility is left to the callers.
   */
  private fun hideLockView(holder: BaseViewHolder) {
    holder.itemView.tag = false
    holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
  }

  /**
   * Delivery on the main thread is needed because refreshAllLocks touches views.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: RefreshEvent) {
    refreshAllLocks()
  }

  /**
   * A position with no recorded holder makes the !! throw. That exception is caught, so the call
   * does nothing.
   */
  override fun onSelectedChanged(position: Int) {
    // 刷新选中 item
    try {
      val item = dataHolder.itemHolders[position]!!
      bindAuthor(item.holder, item.bean)
    } catch (e: Exception) {
    }
  }

  /**
   * Only lock views in itemHolders are refreshed, so a page that has not been bound yet picks up
   * its settings when it is bound.
   */
  fun refreshAllLocks(){
    dataHolder.itemHolders.values.forEach { item ->
      val lockView = item.holder.itemView.findViewById<LockView>(R.id.lockView)
      lockView.refreshSettings()
    }
  }

  override fun onReleaseResources() {
    super.onReleaseResources()
    // After this call, RefreshEvents no longer reach the adapter.
    EventBus.getDefault().unregister(this)
  }


}
