/*
 * A TabLayout that, during construction, uses reflection to write the value 10 into one of
 * TabLayout's private fields, whose name comes from StringDecoder.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringDecoder

class MinAbleTabLayout : TabLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    /**
     * The init block runs after the super call in each of the three constructors.
     */
    init {
        overrideTabField()
    }

    // Overwrites a private TabLayout field through reflection
    private fun overrideTabField() {
        // If the field cannot be found or written, the exception is printed and the field keeps
        // its value.
        try {
            val declaredField =
                TabLayout::class.java.getDeclaredField(StringDecoder.decode(""))
            declaredField.setAccessible(true)
            declaredField[this] = 10
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
