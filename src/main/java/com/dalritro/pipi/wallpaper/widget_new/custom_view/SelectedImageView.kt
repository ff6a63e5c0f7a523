package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * An image view that, when selected, outlines itself with a black rounded rectangle whose path is
 * rebuilt from the view size on every resize. The image itself is drawn unclipped; the path serves
 * only the border.
 */
class SelectedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    // 矩形边框
    private val clipPath = Path()
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getDimenPixelSize(context, R.dimen.pipi_dp_4).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isSelected) {
            // With no clip, the stroke is centred on the view's edge, so its outer half lies
            // outside the view's bounds.
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    /**
     * 重建圆角边框路径
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        //添加四个圆角的矩形
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1f, h * 1f),
            getDimenPixelSize(context, R.dimen.pipi_dp_8).toFloat(),
            getDimenPixelSize(context, R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW
        )
    }


    private val viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        // Only successful lookups are cached, and entries persist until clearCachedViews.
        return viewCache[id] as? T
            ?: findViewById<T?>(id)?.also { viewCache[id] = it }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }
}
