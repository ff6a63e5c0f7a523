/*
 * Draws a quick-start app tile from a background image view and an icon view, clipped to a rounded
 * rectangle and outlined when selected. bindAppBean picks content from the bean in priority order:
 * a custom file, then a bundled resource chosen by direction, then an app bitmap with a background
 * colour taken from it. onSizeChanged rebuilds the rounded path, and dispatchDraw uses it both to
 * clip the children and to draw the border. The icon is measured as a square from the shorter
 * side.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.WidgetUtils

/**
 * 包含背景和图标的快速应用应用
 */
class QuickStartAppBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : FrameLayout(context, attrs, defStyle) {

    private val backgroundView: ImageView
    private val iconView: ImageView

    /**
     * Read from the QuickStartAppBar styleable at inflation; it stays 0, giving square corners,
     * when no attributes are passed.
     */
    private var cornerRadius = 0
    /**
     * 0 picks the vertical background, 1 the horizontal one, and any other value the plain
     * resource; only bindAppBean reads it.
     */
    private var direction = 0

    // 数据
    private var quickStartAppBean: QuickStartAppBean? = null


    // 矩形边框
    private val clipPath = Path()
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getDimenPixelSize(context, R.dimen.pipi_dp_4).toFloat()
    }


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        backgroundView = findViewById(com.versatile.bbzmtb.R.id.ivBg)
        iconView = findViewById(com.versatile.bbzmtb.R.id.ivIcon)
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.QuickStartAppBar)
            // 下标 0：圆角半径，下标 1：方向
            cornerRadius = ta.getDimensionPixelOffset(0, 0)
            direction = ta.getInt(1, 0)
            ta.recycle()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Clipping before super.dispatchDraw keeps the children inside the rounded corners. The
        // border is drawn afterwards so it sits on top, and because the stroke is centred on the
        // path, only its inner half survives the clip.
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    // 图标按短边的 60% 测量为正方形
    override fun measureChildWithMargins(
        child: View?,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) {
        // Example: a 200 by 100 spec makes height the shorter side, so the icon is measured at
        // exactly 60 by 60. Sizes come from the full parent spec, not reduced by padding or used
        // space.
        if (child?.id == iconView.id) {
            val realWidth = MeasureSpec.getSize(parentWidthMeasureSpec)
            val realHeight = MeasureSpec.getSize(parentHeightMeasureSpec)
            if (realWidth > realHeight) {
                val size = (realHeight * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    heightUsed
                )
            } else {
                val size = (realWidth * 0.6).toInt()
                super.measureChildWithMargins(
                    child,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    widthUsed,
                    MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                    heightUsed
                )
            }
        } else {
            super.measureChildWithMargins(
                child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed
            )
        }
    }

    /**
     * 重建圆角边框路径
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Reset first so each resize replaces the previous rectangle instead of adding a second
        // one to the path.
        clipPath.reset()
        //添加四个圆角的矩形
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1f, h * 1f),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CW
        )
    }


    /**
     * 加载数据
     */
    fun bindAppBean(bean: QuickStartAppBean) {
        quickStartAppBean = bean
        val quickStartAppBean = quickStartAppBean ?: return
        // A non-empty file path wins over every other source, and the icon is cleared so only the
        // user's picture shows.
        if (quickStartAppBean.fileUrl.isNotEmpty()) {
            //使用用户自定义图片
            WidgetUtils.setImageFromPath(quickStartAppBean.fileUrl, backgroundView)
            iconView.setImageDrawable(null)
        } else if (quickStartAppBean.resId != 0) {
            // direction is read only here, so setHorizontal or setVertical must be called before
            // binding to take effect.
            when (direction) {
                0 -> {
                    backgroundView.setImageResource(quickStartAppBean.verticalResId)
                }
                1 -> {
                    backgroundView.setImageResource(quickStartAppBean.horizontalResId)
                }
                else -> {
                    backgroundView.setImageResource(quickStartAppBean.resId)
                }
            }
            iconView.setImageDrawable(null)
        } else if (quickStartAppBean.bitmap != null) {
            // Palette.generate runs synchronously on the calling thread; if no dominant swatch is
            // found, the background falls back to black.
            val color = Palette.from(quickStartAppBean.bitmap!!).generate()
                .getDominantColor(Color.BLACK)
            backgroundView.setImageDrawable(ColorDrawable(color))
            iconView.setImageBitmap(quickStartAppBean.bitmap)
        } else {
            // Clearing both views stops a reused tile from showing a previous bean's images.
            backgroundView.setImageDrawable(null)
            iconView.setImageDrawable(null)
        }
    }


    fun getQuickStartAppBean(): QuickStartAppBean? {
        return quickStartAppBean
    }


    fun setHorizontal() {
        direction = 1
    }

    fun setVertical() {
        direction = 0
    }

    fun getDirection(): Int {
        return direction
    }

    private val viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        // Only hits are stored, so a missing id is looked up again on every call. Entries stay
        // until clearCachedViews, even if the view leaves the layout.
        return viewCache[id] as? T
            ?: findViewById<T?>(id)?.also { viewCache[id] = it }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }
}
