/*
 * Three-page onboarding carousel. initView wires the skip and next buttons and sets up the banner
 * with fading and scaling page transforms. Its page listener relabels the next button as the user
 * moves between pages. Both buttons end in navigateToMain, which opens the main screen and
 * finishes this one. Events are reported on every resume and on each button press. The image list
 * and the lazy adapter are declared last, but they are instance fields set up during construction,
 * so they exist before initView reads the adapter.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.AlphaPageTransformer
import com.youth.banner.transformer.ScaleInTransformer
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityWelcomeBinding
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder

/**
 * 欢迎引导页
 */
class WelcomeActivity : BaseVBActivity<ActivityWelcomeBinding, ViewModel>() {

    override fun initView(savedInstanceState: Bundle?) {
        binding.apply {
            skipButton.setOnClickListener { onSkipClicked() }
            nextButton.setOnClickListener { onNextClicked() }

            // 初始化轮播图
            banner.visibility = View.VISIBLE
            // The adapter is first read here, so this is where the lazy WelcomeBannerAdapter gets
            // built from bannerImages.
            banner.addBannerLifecycleObserver(this@WelcomeActivity)
                .setAdapter(bannerAdapter)
                .setOrientation(Banner.HORIZONTAL)
                .addPageTransformer(AlphaPageTransformer(0.3f))
                .addPageTransformer(ScaleInTransformer(0.95f))
                .addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    // A fixed 2 marks the third image as the last page; unlike onNextClicked, this
                    // check does not use bannerImages.size.
                    override fun onPageSelected(position: Int) {
                        // 更新按钮文本
                        binding.nextButton.text = if (position >= 2) {
                            String.format(StringDecoder.decode(""))
                        } else {
                            String.format(StringDecoder.decode(""))
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
        }
    }

    /**
     * Runs on every resume, so coming back to this screen from the background reports the event
     * again.
     */
    override fun onResume() {
        super.onResume()
        // 上报事件
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode(""),
            ),
        )
    }

    /**
     * 处理跳过按钮点击
     */
    private fun onSkipClicked() {
        // 上报跳过按钮点击事件
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            ),
        )
        navigateToMain()
    }

    /**
     * 处理下一步按钮点击
     */
    private fun onNextClicked() {
        val currentPosition = binding.banner.currentItem
        // With three images the last index is 2. On pages 0 and 1 the banner advances one page,
        // and on page 2 the main screen opens. Either branch yields the button name that is
        // reported below, after navigation has already started.
        val buttonName = if (currentPosition >= bannerImages.size - 1) {
            // 最后一页：进入主页面
            navigateToMain()
            StringDecoder.decode("")
        } else {
            // Changing currentItem selects a new page, which drives onPageSelected to update the
            // button label.
            binding.banner.currentItem = currentPosition + 1
            StringDecoder.decode("")
        }
        // 上报按钮点击事件
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                buttonName,
                StringDecoder.decode(""),
            ),
        )
    }

    /**
     * 跳转到主页面
     */
    private fun navigateToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the onboarding screen from the back stack, so pressing back from the
        // main screen does not return here.
        finish()
    }

    /**
     * Banner适配器
     */
    class WelcomeBannerAdapter(
        val context: Context,
        data: List<Int>,
    ) : BannerAdapter<Int, WelcomeBannerHolder>(data) {

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): WelcomeBannerHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_welcom_banner, parent, false)
            return WelcomeBannerHolder(view)
        }

        override fun onBindView(
            holder: WelcomeBannerHolder?,
            data: Int?,
            position: Int,
            size: Int,
        ) {
            holder?.ivCover?.let {
                // A null resource id is passed to the loader as 0, and nothing is loaded when the
                // holder has no ivCover.
                ImageLoader.with(context).load(data ?: 0).into(it)
            }
        }
    }

    /**
     * ViewHolder
     */
    class WelcomeBannerHolder(
        var rootView: View,
    ) : RecyclerView.ViewHolder(rootView) {
        var ivCover: ImageView = rootView.findViewById(com.versatile.bbzmtb.R.id.ivCover)
    }

    companion object {
        /**
         * 启动页面
         */
        fun launch(context: Context) {
            // Entry point that lets another screen open onboarding from any context without
            // building the intent itself.
            context.startActivity(Intent(context, WelcomeActivity::class.java))
        }
    }

    /**
     * Banner图片资源
     */
    private val bannerImages: List<Int> = listOf(
        R.mipmap.img_welcome01,
        R.mipmap.img_welcome02,
        R.mipmap.img_welcome03,
    )
    /**
     * The adapter is lazy, so it is built on first read in initView, and by then bannerImages
     * above has already been assigned.
     */
    private val bannerAdapter: WelcomeBannerAdapter by lazy { WelcomeBannerAdapter(this, bannerImages) }
}
