package unnamed

class WidgetPresenter {
    fun attachView(view: WidgetView2): WidgetPresenter = this
    fun loadWidget(widgetName: String) {}
}
