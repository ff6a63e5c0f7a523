package unnamed

import android.view.View

object ViewClickUtil {
    fun setClickListener(view: View, listener: (View) -> Unit) {}
}
