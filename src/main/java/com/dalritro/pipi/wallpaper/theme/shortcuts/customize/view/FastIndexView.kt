/*
 * Draws A to Z plus # in equal vertical cells and maps a touch to the cell under the finger. The
 * listener is called only when the cell changes, so holding still does not repeat it. Lifting or
 * cancelling resets lastIndex, so the next press reports again.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import unnamed.intDpToPxFloat

/**
 * 应用列表右侧的字母索引条：按住或滑过某个字母时回调该字母
 */
class FastIndexView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val words = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = intDpToPxFloat(11, context)
    }
    private var listener: ((String) -> Unit)? = null
    private var lastIndex = -1

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each of the 27 labels gets height/27. Text is drawn at the cell's centre, moved down by
        // a third of the text size so the glyph sits near the middle.
        val cellHeight = height.toFloat() / words.size
        words.forEachIndexed { i, word ->
            canvas.drawText(word, width / 2f, cellHeight * i + cellHeight / 2 + paint.textSize / 3, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Example: with height 540 and y at 100, 100/540 × 27 gives index 5, which is F. A
                // touch above or below the view clamps to A or #.
                val index = (event.y / height * words.size).toInt().coerceIn(0, words.size - 1)
                if (index != lastIndex) {
                    lastIndex = index
                    listener?.invoke(words[index])
                }
            }
            else -> lastIndex = -1
        }
        return true
    }
}
