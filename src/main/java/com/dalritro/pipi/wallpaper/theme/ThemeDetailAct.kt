/*
 * Takes a theme either as a whole ThemeBean extra or as a String id to post to the server. It then
 * fills in title, author and use count, builds the header and background views, and shows a hint
 * dialog when ThemeHintChecker asks for one. Picking a wallpaper in the background view updates
 * the header and selectedWallpaper, which preview forwards. Preview, download and set do nothing
 * until a theme has arrived.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.theme.guide.ThemeDetailsHintDialog
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager

import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import unnamed.ValueListener
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.ParamsBody
import unnamed.ResponseConverter
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.ThemeHintChecker

/**
 * 主题详情：轮播预览与壁纸选择，可预览、下载，或设置整套主题（壁纸、图标、组件）
 */
class ThemeDetailAct : BaseActivity() {

    private var themeBean: ThemeBean? = null
    private var headerView: ThemeDetailHeaderView? = null
    private var selectedWallpaper: ThemeWallpaperBean? = null
    /**
     * Read from the intent and sent with the view event for this theme.
     */
    private var fromRecommend = false

    override fun getLayoutId(): Int = R.layout.activity_theme_detail

    override fun initViews() {
        super.initViews()
        fromRecommend = intent.getBooleanExtra(fromRecommendKey, false)
        ShortcutsManager.register(this)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvThemePreview).setOnClickListener { openPreview() }
        findViewById<TextView>(R.id.tvThemeDownload).setOnClickListener { openDownload() }
        findViewById<TextView>(R.id.tvThemeSet).setOnClickListener { openSet() }
    }

    override fun initData() {
        // The same key carries either a ThemeBean or a String id. Anything else, including a
        // missing extra, only shows the failure toast and leaves the screen empty.
        when (val extra = intent.getSerializableExtra(themeIdExtraKey)) {
            is ThemeBean -> showTheme(extra)
            is String -> loadTheme(extra)
            else -> onLoadFailed()
        }
    }

    private fun loadTheme(id: String) {
        // scopeNetLife ties the request to the activity's lifecycle. An exception thrown in the
        // request or in showTheme ends up in catch.
        scopeNetLife {
            val theme = Post<ThemeBean>(StringDecoder.decode("")) {
                converter = ResponseConverter()
                body = ParamsBody(StringDecoder.decode("") to id)
            }.await()
            showTheme(theme)
        }.catch {
            onLoadFailed()
        }
    }

    private fun onLoadFailed() {
        ToastUtils.showShort(R.string.icons_theme_load_failed)
    }

    /**
     * Stores the theme first because the button handlers return early while themeBean is null.
     */
    private fun showTheme(theme: ThemeBean) {
        themeBean = theme
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                contentId = theme.id.toString(),
                from = fromRecommend
            )
        )
        findViewById<TextView>(R.id.tvThemeTitle).text = theme.themeTitle
        findViewById<TextView>(R.id.tvThemeAuthor).text = theme.author?.name
        findViewById<TextView>(R.id.tvThemeUseInfo).text = theme.usedCountStr
        val root = findViewById<View>(R.id.themeDetailRoot)
        val header = ThemeDetailHeaderView(this, root, theme)
        headerView = header
        // Each wallpaper pick is kept for openPreview and shown in the header.
        ThemeBgView(this, root, theme, object : ValueListener<ThemeWallpaperBean> {
            override fun call(data: ThemeWallpaperBean) {
                selectedWallpaper = data
                header.showWallpaper(data)
            }
        })
        if (ThemeHintChecker.needShowDetailsHint()) {
            // The hint cannot be closed by touching outside it, and its callback does nothing.
            DialogBuilder.Builder(this).dismissOnTouchOutside(false)
                .asCustom(ThemeDetailsHintDialog(this) {}).show()
        }
    }

    private fun openPreview() {
        val theme = themeBean ?: return
        startActivity(Intent(this, ThemePreViewAct::class.java).apply {
            putExtra(themeIdExtraKey, theme)
            // The picked wallpaper is added only if one has been chosen; otherwise the preview
            // gets the theme alone.
            selectedWallpaper?.let { putExtra(ThemePreViewAct.wallpaperExtraKey, it) }
        })
    }

    private fun openDownload() {
        val theme = themeBean ?: return
        // getThemeExtraKey returns the same theme_id key, so the whole bean goes under the key
        // used elsewhere.
        startActivity(Intent(this, ThemeDownloadAct::class.java).putExtra(getThemeExtraKey(), theme))
    }

    private fun openSet() {
        val theme = themeBean ?: return
        // Example: vipFeatures 1 with no VIP of any kind opens OpenVip4ThemeDialog and stops
        // there. vipFeatures 0, or any VIP, goes straight to the set dialog.
        if (theme.vipFeatures == 1 && !SessionManager.hasAnyVip()) {
            DialogBuilder.Builder(this).asCustom(OpenVip4ThemeDialog(this, theme)).show()
            return
        }
        DialogBuilder.Builder(this).asCustom(ThemeSetDialog(this, theme, object : ValueListener<Int> {
            override fun call(data: Int) {
                // Only the value 100 from the set dialog opens ThemeSetAct; any other value is
                // ignored.
                if (data == 100) {
                    startActivity(Intent(this@ThemeDetailAct, ThemeSetAct::class.java).putExtra(themeIdExtraKey, theme))
                }
            }
        })).show()
    }

    override fun onDestroy() {
        ShortcutsManager.unregister(this)
        // headerView is null if no theme was ever shown, and then there is no player to release.
        headerView?.releasePlayer()
        super.onDestroy()
    }

    companion object {
        /** 主题 id，或整个主题 */
        @JvmField
        val themeIdExtraKey = "theme_id"
        private const val fromRecommendKey = "from_recommend"

        /**
         * These four functions and the field all give the same key, theme_id.
         */
        fun themeIdExtraKey(): String = themeIdExtraKey

        fun themeIdKey(): String = themeIdExtraKey

        fun getThemeIdKey(): String = themeIdExtraKey

        fun getThemeExtraKey(): String = themeIdExtraKey

        /**
         * Opens by id, so the screen fetches the theme; fromRecommend defaults to false.
         */
        fun start(context: Context, themeId: String, fromRecommend: Boolean = false) {
            context.startActivity(Intent(context, ThemeDetailAct::class.java).apply {
                putExtra(themeIdExtraKey, themeId)
                putExtra(fromRecommendKey, fromRecommend)
            })
        }

        /**
         * Opens by id with a page tag and no recommend flag, which then reads as false.
         */
        fun launchWithDefaults(context: Context, themeId: String, originTag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, ThemeDetailAct::class.java).apply {
                putExtra(themeIdExtraKey, themeId)
                PageTagHelper.putPageTag(this, originTag)
            })
        }
    }
}
