/*
 * Draws a lock cell's text label, centred on the cell, in a colour chosen from the style code. One
 * lazily built paint with an 18sp text size is shared by every cell. Its colour is reassigned on
 * each call, so it carries over between cells. drawCell saves the canvas, picks the colour,
 * measures the text, computes a baseline from the font metrics, draws, and restores the canvas.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.ColorParser
import unnamed.CellTextRenderer
import unnamed.LockCell
import unnamed.DefaultStyleDecorator
import unnamed.StringDecoder

/**
 * 默认九宫格中最简单的cell显示样式
 * */
open class DefaultLockerCellTextView(val lockView: DefaultStyleDecorator) : CellTextRenderer {

    /**
     * The init block touches this lazy paint, so it is in fact built as soon as the view is
     * constructed.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        }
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
        // Only NORMAL and RESET change the colour. Any other style code draws with whatever colour
        // the shared paint last held.
        if (style == TextLockStyle.NORMAL.code) {
            paint.color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        } else if (style == TextLockStyle.RESET.code) {
            paint.color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        }
        //测量文本相关属性
        cell.text()?.let {
            // Null or empty text draws nothing, though the canvas is still saved and restored.
            if (!TextUtils.isEmpty(it)) {
                val textW = paint.measureText(it)
                Log.i(
                    StringDecoder.decode(
                        ""
                    ), StringDecoder.decode("") +
                            paint.fontMetrics.descent
                            + StringDecoder.decode("") + paint.fontMetrics.ascent
                )
                // The baseline is centerY + (descent - ascent) / 2 - bottom. For example, with
                // centerY 100, ascent -40, descent 10 and bottom 12, this gives 100 + 25 - 12 =
                // 113.
                val baseY: Float =
                    cell.centerY() + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2f - paint.fontMetrics.bottom
                Log.i(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + baseY
                )
                // Shifting x left by half the measured width centres the text horizontally on the
                // cell.
                canvas.drawText(
                    cell.text()!!,
                    cell.centerX() - textW / 2,
                    baseY,
                    paint
                )
            }
        }
        canvas.restoreToCount(sc)
    }
}
