/*
 * Shows three gravity wallpaper previews in a header, each with a VIP or 3D tag icon, and opens a
 * preview screen when one is tapped. bindData must run first: it stores the fragment, ad container
 * and wallpaper list, inflates the header layout and attaches the click listeners. The
 * setGravityHeaderImage methods look up views in that inflated layout. Tapping slot n tracks an
 * event and then launches the preview at index n-1 of the stored list. When an AdConfigEvent
 * arrives, a random roll decides whether an insert ad loads into the stored container.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigEvent
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.StringDecoder

class GravityHeadView : FrameLayout {
    /** 重力图的列表数据第1个 */
    private var gravityHeaderBean1: GravityBean? = null
    /** 重力图的列表数据第2个 */
    private var gravityHeaderBean2: GravityBean? = null
    /** 重力图的列表数据第3个 */
    private var gravityHeaderBean3: GravityBean? = null
    /** 父类容器的Fragment，用于展示广告时使用 */
    private lateinit var fragment: Fragment
    /** 父类容器的ViewGroup，用于展示广告时使用 */
    private var container: ViewGroup? = null
    /** 重力壁纸List - 用于二次预览使用的 */
    private var beanList: List<GravityBean>?= null


    /**
     * Stores the bean and fills slot 1's tag and preview image; the views exist only after
     * bindData has inflated the header layout.
     */
    fun setGravityHeaderImage1(data: GravityBean) {
        gravityHeaderBean1 = data
        val imgTag = findViewById<ImageView>(R.id.imgTag1)
        //显示VIP图片角标
        loadTagIcon(imgTag, data.vipFeatures)

        val image = findViewById<ImageView>(R.id.gravityHeaderImage1)
        loadPreviewImage(data, image)
    }

    fun setGravityHeaderImage2(data: GravityBean) {
        gravityHeaderBean2 = data
        val imgTag = findViewById<ImageView>(R.id.imgTag2)
        //显示VIP图片角标
        loadTagIcon(imgTag, data.vipFeatures)

        val image = findViewById<ImageView>(R.id.gravityHeaderImage2)
        loadPreviewImage(data, image)
    }

    fun setGravityHeaderImage3(data: GravityBean) {
        gravityHeaderBean3 = data
        val imgTag = findViewById<ImageView>(R.id.imgTag3)
        //显示VIP图片角标
        loadTagIcon(imgTag, data.vipFeatures)

        val image = findViewById<ImageView>(R.id.gravityHeaderImage3)
        loadPreviewImage(data, image)
    }

    fun bindData(
        adContainer: ViewGroup,
        fmt: Fragment,
        beanList: List<GravityBean>
    ) {
        fragment = fmt
        container = adContainer
        this.beanList = beanList
        // The layout is inflated without a parent and then added with MATCH_PARENT in both
        // directions, so each bindData call adds another copy of the header.
        addView(
            LayoutInflater.from(context.applicationContext)
                .inflate(R.layout.gravity_wallpaper_header, null),
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Listeners are attached here, after inflation, because the image views do not exist
        // before addView.
        bindClickListeners()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    private fun loadPreviewImage(data: GravityBean, image: ImageView) {
        GlideLoader.with(context)
            .load(data.previewImage)
            .into(image)
        image.setEnabled(true)
    }

    private fun bindClickListeners() {
        val image1 = findViewById<ImageView>(R.id.gravityHeaderImage1)
        image1.setOnClickListener(View.OnClickListener { onImage1Click(this, it) })

        val image2 = findViewById<ImageView>(R.id.gravityHeaderImage2)
        image2.setOnClickListener(View.OnClickListener { onImage2Click(this, it) })

        val image3 = findViewById<ImageView>(R.id.gravityHeaderImage3)
        image3.setOnClickListener(View.OnClickListener { onImage3Click(this, it) })
    }

    private fun loadTagIcon(imgTag: ImageView, vipFeatures: Int) {
        // Only vipFeatures equal to 1 gets the VIP tag; any other value, such as 0 or 2, gets the
        // bg_3d icon.
        val tagIcon = if (vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d
        GlideLoader.with(context)
            .load(tagIcon)
            .into(imgTag)
    }

    private fun reportBeanSelection(gravityHeaderBean: GravityBean?) {
        val event = EventTracker.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        );
        EventTracker.track(StringDecoder.decode(""), event)
    }

    private fun onImage1Click(header: GravityHeadView, view: View?) {
        reportBeanSelection(header.gravityHeaderBean1)
        header.openPreview(1)
    }

    private fun onImage2Click(header: GravityHeadView, view: View?) {
        reportBeanSelection(header.gravityHeaderBean2)
        header.openPreview(2)
    }

    private fun onImage3Click(header: GravityHeadView, view: View?) {
        reportBeanSelection(header.gravityHeaderBean3)
        header.openPreview(3)
    }

    /** 打开预览 */
    private fun openPreview(position: Int) {
        // Slots are numbered from 1 but the preview list is indexed from 0, so tapping slot 2
        // opens position 1.
        GravityPreviewActivity.launcher.start(context, GravityBeanList().apply {
            this.position = position - 1
            // The list passed to bindData must be an ArrayList, or this cast throws.
            this.listData = beanList as ArrayList<GravityBean>
        })
    }

    /**
     * Receives AdConfigEvent on the main thread, but only while this view is registered with an
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdConfigEvent) {
        val adConfig = AdManager.getAdConfig()
        // Falls back to a probability of 30 when AdManager returns no config.
        val showAdProbability = adConfig?.closedInsetScreensProbability ?: 30
        // Math.random() is in [0, 1), so the roll is an integer from 0 to 99.
        val isShowAd = (Math.random() * 100).toInt()

        Tag.infoTag(StringDecoder.decode("") + isShowAd + StringDecoder.decode("") + showAdProbability)
        // With probability 30, rolls 0 to 29 show the ad, which is 30 of 100 outcomes, or about
        // 30%.
        if (isShowAd < showAdProbability) {//广告触发概率
            val ad = AdLauncher.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT)
                .prepare()
                .container(AdContainer().apply {
                    // Uses the container stored by bindData; it stays null if bindData has not
                    // been called.
                    this.container = this@GravityHeadView.container
                })
                .build()
            // requireActivity throws if the fragment is not attached to an activity when the event
            // arrives.
            ad.load(fragment.requireActivity())
        }
    }

}
