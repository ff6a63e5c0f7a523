/*
 * Scales each child as it is drawn, based on how far its left edge is from the spot where a
 * centered child would sit. The scaling is done in drawChild, so it is recalculated on every
 * redraw, including during scrolling.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.StringDecoder
import kotlin.math.abs

class GalleryRecyclerView : RecyclerView {

    
    /**
     * A child whose content has moved fully past either edge reaches this scale and no smaller.
     */
    private val minScale = 0.5f

    constructor(context: Context): super(context)
    constructor(context: Context, attr: AttributeSet?): super(context, attr)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int): super(context, attr, defStyle)

    // Scales each child by its horizontal position: largest at the center, minScale at the edges.
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val actualWidth = child.width - child.paddingLeft - child.paddingRight
        val actualHeight = child.height - child.paddingTop - child.paddingBottom
        
        val measuredWidth = this.width
        // If the list is no wider than the child, no new scale is set and the child is drawn as it
        // is.
        if (measuredWidth <= child.width) {
            return super.drawChild(canvas, child, drawingTime)
        }
        
        // This is the left position of a centered child. For example, a width of 1000 and content
        // of 400 give 300.
        val centerX = (measuredWidth - actualWidth) / 2
        val childLeft = child.left
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + child.hashCode() + StringDecoder.decode("") + childLeft)
        
        val elementX = abs(childLeft - centerX)
        // Both branches reach 1 at centerX. With a width of 1000, content of 400 and minScale 0.5,
        // a left of 300 gives 0.5 + 1 × 700/1400 = 1.0, while a left of -400 or 1000 gives 0.5.
        val scale = if (childLeft <= centerX) {
            minScale + 2 * (1 - minScale) * (childLeft + actualWidth) / (measuredWidth + actualWidth)
        } else {
            minScale + 2 * (1 - minScale) * (measuredWidth - childLeft) / (measuredWidth + actualWidth)
        }
        
        child.pivotX = (actualWidth / 2).toFloat()
        child.pivotY = (actualHeight / 2).toFloat()
        
        child.scaleX = scale
        child.scaleY = scale

        return super.drawChild(canvas, child, drawingTime)
    }

}
