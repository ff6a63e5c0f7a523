/*
 * Previews the first wallpaper of a theme and, when the set button is tapped, downloads it and
 * applies it as an image wallpaper. loadData registers the fragment on the default EventBus and
 * picks the first entry of theme.wps as selectedWallpaper. initObservers loads that wallpaper's
 * URL into imgPre with Glide, and initStatus wires tvSetWallpaper to the download-then-apply flow.
 * A PageSwitchEvent shows a toast and moves the host activity's vpThemeSet pager to its second
 * page. The EventBus registration is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.GlideLoader
import unnamed.PageSwitchEvent
import unnamed.StringDecoder

class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    /**
     * Set by the creator before data loads; only its wps list is read here, and a null theme makes
     * the set button do nothing beyond tracking.
     */
    var theme: ThemeBean? = null
    /**
     * Stays null when theme or its wps list is null or empty; then there is no preview and a tap
     * downloads nothing.
     */
    var selectedWallpaper: ThemeWallpaperBean? = null
    var label: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_img_wallpaper_item
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the view pager can be touched directly; any exception from
     * moving the pager is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageSwitchEvent) {
        ToastUtils.showShort(StringDecoder.decode(""))
        try {
            // Index 1 is the pager's second page, scrolled smoothly; a missing activity or pager
            // skips the call through the safe calls.
            activity?.findViewById<ViewPager2>(R.id.vpThemeSet)?.setCurrentItem(1, true)
        } catch (e: Exception) {
        }

    }

    override fun loadData() {
        super.loadData()
        EventBus.getDefault().register(this)
        val wallpapers = theme?.wps
        if (wallpapers != null && wallpapers.size > 0) {
            selectedWallpaper = wallpapers[0]
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Without a selected wallpaper or URL the preview image is left as laid out.
        selectedWallpaper?.wpUrl?.let {
            GlideLoader.with(requireContext()).load(it)
                .into(requireView().findViewById<ImageView>(R.id.imgPre))
        }
    }

    override fun initStatus() {
        super.initStatus()
        requireView().findViewById<TextView>(R.id.tvSetWallpaper)
            .setOnClickListener {
                // The event is tracked on every tap, before the theme and wallpaper checks.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                    )
                )
                if (theme != null) {
                    selectedWallpaper?.let {
                        // Wraps the theme wallpaper as a WallPaperBean carrying only its id and
                        // URL, because DownloadHelper works with that type; progress is ignored.
                        DownloadHelper.download(requireContext(), WallPaperBean().apply { id = it.wpId; wallpaperImg = it.wpUrl }, object : DownloadCallback<WallPaperBean> {
                            override fun onProgress(current: Int, total: Int) {}
                            // The downloaded bean is handed to ImgWallpaperService with the host
                            // activity; a failed download only shows a toast.
                            override fun onSuccess(t: WallPaperBean) = ImgWallpaperService.applyWallpaper(requireActivity(), t)
                            override fun onFailed() = ToastUtils.showShort(StringDecoder.decode(""))
                        })
                    }
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
