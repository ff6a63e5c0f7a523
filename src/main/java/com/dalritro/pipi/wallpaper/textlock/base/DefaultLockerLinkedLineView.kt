/*
 * Draws the line joining the hit cells in the order they were hit, plus an optional trailing
 * segment to the current finger position. The path is rebuilt from scratch on every call. A single
 * round-capped 4dp stroke paint is shared across calls, with its colour set from the error flag
 * just before drawing.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorParser
import unnamed.LinkedLineRenderer
import unnamed.LockCell
import unnamed.DefaultStyleDecorator
import unnamed.StringDecoder

/**
 * 默认九宫格中最简单的cell之间连线的显示样式
 * */
open class DefaultLockerLinkedLineView(val lockView: DefaultStyleDecorator) :
    LinkedLineRenderer {
    companion object {
        private val TAG = StringDecoder.decode("")
    }

    /**
     * Round joins and caps smooth the corners where segments meet at each cell centre.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = ConvertUtils.dp2px(4F).toFloat()
        }
    }

    init {
        paint.style = Paint.Style.STROKE
    }

    @ColorInt
    private fun getLineColor(error: Boolean): Int {
        // The error flag picks which string is decoded into the line colour. parseColorOrDefault
        // turns that string into a colour int.
        return ColorParser.parseColorOrDefault(StringDecoder.decode(if (error) "" else ""))
    }

    override fun drawLinkedLine(
        canvas: Canvas, hitCellIndex: List<Int>, points: List<LockCell>,
        movingX: Float, movingY: Float,
        error: Boolean, mode: LockViewMode,
        style: Int
    ) {
        // With no hit cells or no cells at all there is no line to draw, so the method returns
        // before touching the canvas.
        if (hitCellIndex.isEmpty() || points.isEmpty()) return
        val sc = canvas.save()
        val path = Path()
        // The first index that is in range starts the path with moveTo, and each later one extends
        // it with lineTo. Out-of-range indices are skipped without breaking the line.
        var moveStart = true
        for (index in hitCellIndex) {
            if (index >= 0 && index < points.size) {
                val cell = points[index]
                if (moveStart) {
                    path.moveTo(cell.centerX(), cell.centerY())
                    moveStart = false
                } else {
                    path.lineTo(cell.centerX(), cell.centerY())
                }
            }
        }
        // The segment to the finger is added only while fewer than nine cells are hit. A finger
        // position of exactly (0, 0) counts as no moving point.
        if ((movingX != 0f || movingY != 0f) && hitCellIndex.size < 9)
            path.lineTo(movingX, movingY)
        paint.color = getLineColor(error)
        canvas.drawPath(path, paint)
        canvas.restoreToCount(sc)
    }
}
