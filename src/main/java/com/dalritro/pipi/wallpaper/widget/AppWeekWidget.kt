/*
 * A widget provider built on BaseAppWidget that gives each WidgetBean it creates a decoded code.
 * On deletion it reports an event after the base handling.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.EventTracker
import unnamed.StringDecoder

class AppWeekWidget : BaseAppWidget() {
    override fun createWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = StringDecoder.decode("")
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // The event is reported once per call, not once for each id in appWidgetIds.
        super.onDeleted(context, appWidgetIds)

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                extend1 = StringDecoder.decode(""),
                extend2 = StringDecoder.decode("")
            )
        )
    }
}
