package unnamed

class WidgetPresenter {
    fun attachView(view: WidgetView2): WidgetPresenter = this
    fun loadWidget(widgetName: String) {}
    fun attachView(view: WidgetView): WidgetPresenter = this
    fun requestWidgetList(colNum: String, rowNum: String, page: String, pageSize: String) {}
}
