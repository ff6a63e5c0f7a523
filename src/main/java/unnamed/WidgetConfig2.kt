package unnamed

// ids of the legacy device-status widgets on the desktop, kept as JSON by MyAppWidgetHelper
class WidgetConfig2 {
    var widgetIds: MutableList<Int> = ArrayList()
}
