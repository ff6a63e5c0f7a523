/*
 * Draws the cell under the finger as two filled circles sharing the cell's centre. The outer
 * circle uses the cell's radius and the inner one a fixed 32px radius. Each circle's colour is
 * chosen by the error flag, and the inner circle is painted second so it sits on top.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ColorParser
import unnamed.HitCellRenderer
import unnamed.LockCell
import unnamed.LockPaintFactory
import unnamed.DefaultStyleDecorator
import unnamed.StringDecoder

/**
 * 默认九宫格中最简单的cell的手指触摸时显示效果样式
 * */
open class DefaultLockerHitCellView(val lockView: DefaultStyleDecorator) :
    HitCellRenderer {

    /**
     * The factory supplies the base paint, and init then forces FILL. Because init touches this
     * lazy value, the paint is built at construction.
     */
    private val paint: Paint by lazy {
        LockPaintFactory.defaultPaint()
    }

    init {
        paint.style = Paint.Style.FILL
    }

    override fun drawCell(
        canvas: Canvas,
        cell: LockCell,
        error: Boolean,
        mode: LockViewMode,
        style: Int
    ) {
        val sc = canvas.save()
        // The error flag selects one of two colours for the outer circle, and this is reapplied on
        // every draw.
        paint.color = ColorParser.parseColorOrDefault(if (error) StringDecoder.decode("") else StringDecoder.decode(""))
        canvas.drawCircle(
            cell.centerX(),
            cell.centerY(),
            cell.radius(),
            paint
        )

        paint.color = ColorParser.parseColorOrDefault(if (error) StringDecoder.decode("") else StringDecoder.decode(""))
        // This radius is 32 raw pixels and is not scaled by screen density, unlike the dp values
        // used elsewhere.
        canvas.drawCircle(
            cell.centerX(),
            cell.centerY(),
            32f,
            paint
        )
        canvas.restoreToCount(sc)
    }

}
