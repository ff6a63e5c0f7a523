/*
 * Builds a short Toast whose view is inflated from the given layout with no parent. Setting view
 * directly is deprecated, so the warning is suppressed.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast

/** 自定义布局的 Toast */
class CustomToast(context: Context, layoutId: Int) : Toast(context) {
    init {
        @Suppress("DEPRECATION")
        view = LayoutInflater.from(context).inflate(layoutId, null)
        duration = LENGTH_SHORT
    }
}
