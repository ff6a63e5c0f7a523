// Stand-in for Drake StateLayout (com.drake.statelayout, not served): shows its content or an empty page.
package com.drake.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.core.view.children

/**
 * This stub has only an empty state and a content state; the real StateLayout also shows loading
 * and error pages.
 */
open class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    @LayoutRes
    var emptyLayout: Int = View.NO_ID
    private var emptyView: View? = null

    fun showEmpty() {
        if (emptyView == null && emptyLayout != View.NO_ID) {
            emptyView = LayoutInflater.from(context).inflate(emptyLayout, this, false).also { addView(it) }
        }
        val empty = emptyView ?: return
        children.forEach { it.visibility = if (it === empty) View.VISIBLE else View.GONE }
    }

    fun showContent() {
        children.forEach { it.visibility = if (it === emptyView) View.GONE else View.VISIBLE }
    }
}
