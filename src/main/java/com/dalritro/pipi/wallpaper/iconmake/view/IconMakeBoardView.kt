/*
 * A FrameLayout that stacks a full-size background image, an 80dp centred movable image and a
 * hidden centred progress bar. applyConfig reads a BackgroundConfigState and sends its item to the
 * background image, its style resource to the movable image, and its shadow colour to that image's
 * colour filter. setMovable shows or hides the movable image's scale button, and showLoading shows
 * or hides the progress bar. getCachedView keeps findViewById results in viewCache until
 * clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.iconmake.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar


import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.iconmake.view.config.background.IconMakeConfigBGItem

import java.util.LinkedHashMap

import unnamed.BackgroundConfigState
import unnamed.ColorParser
import unnamed.loadImage
import unnamed.loadRoundImage
import unnamed.intDpToPx

class IconMakeBoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 缓存
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Computed once in pixels and shared by the preset, colour and picture backgrounds.
     */
    private val cornerRadius = 16.intDpToPx(context)

    private var config = BackgroundConfigState()

    private lateinit var imageView: ImageView

    private lateinit var movableImageView: MovableScalableImageView

    private lateinit var loadingView: ProgressBar

    init {
        // Runs during construction, so the lateinit children exist before any public method can
        // reach them.
        initViews()
    }

    /**
     * The order of addView sets drawing order: the background is at the bottom, the movable image
     * is above it, and the progress bar is on top.
     */
    private fun initViews() {
        imageView = ImageView(context)
        imageView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(imageView)

        movableImageView = MovableScalableImageView(context)
        movableImageView.layoutParams = LayoutParams(
            80.intDpToPx(movableImageView.context),
            80.intDpToPx(movableImageView.context)
        ).apply {
            gravity = Gravity.CENTER
        }
        addView(movableImageView)

        loadingView = ProgressBar(context)
        loadingView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        loadingView.visibility = View.GONE
        addView(loadingView)
    }

    /**
     * 保存图标时显示进度
     */
    fun showLoading(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    fun setMovable(movable: Boolean) {
        movableImageView.setScaleButtonVisible(movable)
    }

    /**
     * 应用背景配置参数
     */
    fun applyConfig(config: BackgroundConfigState) {
        this.config = config

        // 背景设置
        val bgItem = config.item
        // Each branch clears whichever of image or background it does not set, so a layer left by
        // an earlier config does not stay visible.
        when (bgItem) {
            is IconMakeConfigBGItem.Disable -> {
                imageView.setImageDrawable(null)
                imageView.background = null
            }
            is IconMakeConfigBGItem.PresetRes -> {
                loadImage(imageView, bgItem.resId, cornerRadius)
                imageView.background = null
            }
            is IconMakeConfigBGItem.Color -> {
                val drawable =
                    DrawableCreator.Builder().setSolidColor(ColorParser.parseColor(bgItem.colorStr))
                        .setCornersRadius(cornerRadius.toFloat())
                        .build()
                imageView.background = drawable
                imageView.setImageDrawable(null)
            }
            is IconMakeConfigBGItem.Picture -> {
                imageView.loadRoundImage(bgItem.filePath, cornerRadius)
                imageView.background = null
            }
        }

        // 样式设置
        val styleItem = config.style
        val styleRes = styleItem.resId
        // A resId of 0 means no style, so the movable image is emptied instead of loading a
        // resource.
        if (styleRes != 0) {
            movableImageView.setImageResource(styleRes)
        } else {
            movableImageView.setImageDrawable(null)
        }

        val shadowItem = config.shadow
        val shadowColor = ColorParser.parseColor(shadowItem.colorStr)
        // A parsed colour of 0 removes the tint; any other value uses SRC_IN, which paints the
        // image's visible pixels in that colour.
        if (shadowColor == 0) {
            movableImageView.clearImageColorFilter()
        } else {
            movableImageView.setImageColorFilter(shadowColor, PorterDuff.Mode.SRC_IN)

        }
    }

    /**
     * 清除缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 获取控件
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // findViewById searches this layout and its children; a null result is returned but
            // not cached.
            view = findViewById(id)
            view?.run {
                viewCache[id] = this
            }
        }
        return view
    }
}
