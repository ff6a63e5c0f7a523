/*
 * A text view that works as a two-state switch by swapping its background image. Both images and
 * the starting state come from the SelectTextView XML attributes, with the common switch images
 * and unchecked as defaults.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

//自定义控件
class SelectTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null): AppCompatTextView(context, attrs) {

    /**
     * Both are overwritten in init, and a later change shows only on the next setCheck.
     */
    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close

    /**
     * 是否选中
     */
    private var checked = false

    fun isCheck(): Boolean {
        return checked
    }

    /**
     * Stores the state and sets the matching background image.
     */
    fun setCheck(check: Boolean) {
        checked = check
        if (check) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        openRes = a.getResourceId(R.styleable.SelectTextView_openRes, R.mipmap.ic_common_switch_open)
        closeRes = a.getResourceId(R.styleable.SelectTextView_closeRes, R.mipmap.ic_common_switch_close)
        // Only the flag is read here. The background stays as the layout declared it until
        // setCheck runs.
        checked = a.getBoolean(R.styleable.SelectTextView_checked, false)
        // The TypedArray must not be used after it is recycled.
        a.recycle()
    }


}
