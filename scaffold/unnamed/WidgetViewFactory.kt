package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView

// scaffold of the second half's factory (issue 11): no kind has an editor or detail view yet,
// which the callers already handle as "unknown kind"
object WidgetViewFactory {
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? = null
    fun createEditProvider(config: ResourceConfigEntity): BaseWidgetConfigView? = null
}
