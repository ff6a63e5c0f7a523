package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView

object WidgetViewFactory {
    fun createDetailView(context: Context, bean: WidgetInfoBean): SuperWidgetDetailView? = TODO()
    fun createEditProvider(config: ResourceConfigEntity): BaseWidgetConfigView? = TODO()
}
