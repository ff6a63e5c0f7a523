/*
 * Binds a mixed list of wallpaper beans into rows and opens the matching preview screen. convert
 * loads each row's preview image and plays the list effect. It then shows either a VIP tag or a
 * type badge, and passes the row to bindAdView, which loads a cover ad into the row's ad container
 * when the bean asks for one. Loading and showing ads need the activity set through the
 * constructor or setActivity. openPreview sends a tracking event, then routes by bean type to the
 * gravity, landing or magic preview.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.ImageSourceFactory
import unnamed.StringDecoder

class InteractSelectionListAdapter() : BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.item_interact_selection_list_adapter), LoadMoreModule {

    /**
     * Activity used to load and show cover ads; while it is null, bindAdView only hides rows whose
     * coverAdType is NULL.
     */
    private var attachedActivity: Activity? = null

    constructor(mActivity: Activity?) : this() {
        attachedActivity = mActivity
    }

    override fun convert(holder: BaseViewHolder, bean: BaseBean) {
        val previewUrl = getPreviewUrl(bean)
        //preview
        if (previewUrl != null && !TextUtils.isEmpty(previewUrl)) {
            GlideLoader.with(context)
                .load(previewUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
        }

        //animation
        ListShowEffectHelper.showEffect(holder.itemView.findViewById(R.id.lottieAnimView), bean)

        val imgWallpaperType = holder.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        val imgVipTag = holder.itemView.findViewById<ImageView>(R.id.imgVipTag)
        // Both badges are reset to GONE first because a recycled holder keeps the visibility set
        // for its previous bean.
        imgWallpaperType.visibility = View.GONE
        imgVipTag.visibility = View.GONE
        // A VIP bean shows only the VIP tag, even if its type has a badge; otherwise a result of
        // -1 leaves both views hidden.
        if (bean.execVipFeatures == 1) {
            imgVipTag.visibility = View.VISIBLE
        } else {
            val wallpaperTypeIcon = getWallpaperTypeIcon(bean)
            if (wallpaperTypeIcon != -1) {
                imgWallpaperType.visibility = View.VISIBLE
                imgWallpaperType.setImageResource(wallpaperTypeIcon)
            }
        }
        bindAdView(bean, holder)
    }

    /**
     * Maps the three interactive bean types to their badge drawables and returns -1 for any other
     * type, which convert treats as no badge.
     */
    private fun getWallpaperTypeIcon(bean: BaseBean): Int{
        return when (bean) {
            is GravityBean -> R.mipmap.icon_wallpaper_type_3d
            is LandingBean -> R.mipmap.icon_wallpaper_type_landing
            is MagicBean -> R.mipmap.icon_wallpaper_type_magic
            else -> -1
        }
    }

    /**
     * WallPaperBean uses its resized image while the interactive types use previewImage; any other
     * type yields an empty string, so convert skips the image load.
     */
    private fun getPreviewUrl(bean: BaseBean): String?{
        return when (bean) {
            is WallPaperBean -> bean.reSizeImg
            is GravityBean -> bean.previewImage
            is LandingBean -> bean.previewImage
            is MagicBean -> bean.previewImage
            else -> ""
        }
    }

    private fun bindAdView(bean: BaseBean, holder: BaseViewHolder){
        if(bean.coverAdType == ListDataHelper.ListAdType.NULL){
            holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.GONE
            return
        }

        attachedActivity?.let { mActivity->
            holder.itemView.findViewById<FrameLayout>(R.id.flAd).visibility = View.VISIBLE
            // Old ad views are removed so a recycled row doesn't keep the previous row's ad.
            holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
            // Only FIXED_AD and N21_AD map to a tag; any other non-NULL type leaves the container
            // visible and empty.
            val adTag : AdTag? = when(bean.coverAdType){
                ListDataHelper.ListAdType.FIXED_AD -> AdTag.AD_33037
                ListDataHelper.ListAdType.N21_AD -> AdTag.AD_33038
                else -> null
            }
            adTag?.also {
                AdLauncher.Builder(it)
                    .setPosition(holder.layoutPosition)
                    .setImageSource(ImageSourceFactory.create(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
                    .setListener(object : AdLauncherListener() {
                        // The load finishes asynchronously and the holder may have been rebound by
                        // then, so the payload is compared with the holder's current
                        // layoutPosition.
                        override fun onAdLoaded(adLauncher : AdLauncher){
                            adLauncher.getPayload()?.also {
                                // only show the ad still bound to this row
                                if(it is Int && holder.layoutPosition == it){
                                    adLauncher.show(mActivity)
                                }
                            }
                        }
                    })
                    .build().load(mActivity)
            }
        }
    }

    // index of the first equal element, 0 when none matches
    fun <T> indexOfItem(t: T, list: ArrayList<T>): Int {
        // Example: for list [a, b, c], t = c gives 2, while t = d gives -1 from indexOfFirst,
        // which is raised to 0.
        return list.indexOfFirst { it == t }.coerceAtLeast(0)
    }

    //====== provide ======
    override fun addLoadMoreModule(adapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return super.addLoadMoreModule(adapter)
    }

    //====== provide func ======

    fun getActivity(): Activity?{
        return attachedActivity
    }

    /**
     * Only ads bound after this call use the new activity; loads already started keep the activity
     * captured when bindAdView ran.
     */
    fun setActivity(activity : Activity?){
        attachedActivity = activity
    }

    /**
     * reified lets the is T check run at runtime; getAllItems<GravityBean>() returns only the
     * gravity items, in adapter order.
     */
    inline fun <reified T> getAllItems() : ArrayList<T>{
        val listData = arrayListOf<T>()
        data.forEach {
            if (it is T) {
                listData.add(it)
            }
        }
        return listData
    }

    fun openPreview(position: Int) {
        // position indexes data directly, so it must lie in 0 until data.size or this lookup
        // throws.
        val bean = data[position]
        // tracking event with the resource id
        var execId = -1
        // execId stays -1 when the conversion throws, and the event is still sent.
        try {
            execId = bean.execId.toInt()
        } catch (e: Exception) {
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                resourceId = execId
            )
        )

        // Any other bean type, such as a plain WallPaperBean, is tracked but opens nothing.
        when (bean) {
            is GravityBean -> {
                val list = arrayListOf<GravityBean>().apply {
                    data.forEach {
                        if (it is GravityBean) {
                            add(it)
                        }
                    }
                }
                // The index is taken in the filtered list: with data [wallpaper, gravity A, magic,
                // gravity B], tapping B gives 1 in [A, B].
                val indexOfItem = indexOfItem(bean, list)
                GravityPreviewActivity.start(
                    context, GravityBeanList().apply {
                        this.position = indexOfItem
                        listData = list
                    },
                    PageTag.INTERACT_SELECTION
                )
            }
            is LandingBean -> {
                val list = arrayListOf<LandingBean>().apply {
                    data.forEach {
                        if (it is LandingBean) {
                            add(it)
                        }
                    }
                }
                val indexOfItem = indexOfItem(bean, list)
                LandingPreviewActivity.start(
                    context, LandingBeanList().apply {
                        this.position = indexOfItem
                        listData = list
                    },
                    pageTag = PageTag.INTERACT_SELECTION
                )
            }
            is MagicBean -> {
                // The magic preview receives only the tapped bean, not its siblings.
                MagicPreviewActicity.start(context, bean, originTag = PageTag.INTERACT_SELECTION)
            }
            else->{
            }
        }
    }
}
