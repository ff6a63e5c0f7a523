package unnamed

// ids of the legacy device-status widgets on the desktop, kept as JSON by MyAppWidgetHelper
class LegacyWidgetIds {
    var widgetIds: MutableList<Int> = ArrayList()
}
