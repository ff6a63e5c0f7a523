/*
 * Draws a cell that has not been hit, in a shape chosen by the style code. NORMAL draws a 4dp ring
 * and RESET draws a filled disk, while any other code draws nothing. The two helpers share one
 * paint and each sets the style, width and colour it needs, so the call order between them does
 * not matter.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.ColorParser
import unnamed.LockCell
import unnamed.DefaultStyleDecorator
import unnamed.LockViewDrawer
import unnamed.StringDecoder

open class DefaultLockerNormalCellView(val lockView: DefaultStyleDecorator) : LockViewDrawer {

    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        }
    }

    init {
        paint.style = Paint.Style.FILL
    }

    private fun drawFilledCell(canvas: Canvas, cell: LockCell, mode: LockViewMode) {
        // Style is set again here because drawRingCell leaves the shared paint in STROKE mode.
        paint.style = Paint.Style.FILL
        paint.color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        canvas.drawCircle(
            cell.centerX(),
            cell.centerY(),
            cell.radius(),
            paint
        )
    }

    private fun drawRingCell(canvas: Canvas, cell: LockCell, mode: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // The stroke width is only ever set in this helper. FILL ignores it, so the filled path
        // does not reset it.
        paint.strokeWidth = ConvertUtils.dp2px(4F).toFloat()
        paint.color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        canvas.drawCircle(
            cell.centerX(),
            cell.centerY(),
            cell.radius(),
            paint
        )
    }

    /**
     * The canvas is saved and restored around the draw even when the style code matches neither
     * branch.
     */
    override fun draw(canvas: Canvas, cell: LockCell, mode: LockViewMode, style: Int) {
        val sc = canvas.save()
        if (style == TextLockStyle.NORMAL.code) {
            drawRingCell(canvas, cell, mode)
        } else if (style == TextLockStyle.RESET.code) {
            drawFilledCell(canvas, cell, mode)
        }
        canvas.restoreToCount(sc)
    }
}
