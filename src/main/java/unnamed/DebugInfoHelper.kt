package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** In a test build, a list item shows the id of the wallpaper it holds. */
object DebugInfoHelper {
    fun showDebugInfo(root: LinearLayout, bean: BaseBean) {
        root.removeAllViews()
        root.visibility = if (HostAppConfig.isDebug()) View.VISIBLE else View.GONE
        if (HostAppConfig.isDebug()) root.addView(TextView(root.context).apply { text = bean.execId })
    }
}
