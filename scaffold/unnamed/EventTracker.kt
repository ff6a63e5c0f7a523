package unnamed

object EventTracker {
    fun track(p0: Any? = null, p1: Any? = null, eventKey: Any? = null, params: Any? = null, 模块标识: Any? = null, 页面元素: Any? = null) {}
    fun buildParams(p0: Any? = null, p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, action: Any? = null, code: Any? = null, detailTab: Any? = null, elementTag: Any? = null, fromPage: Any? = null, label: Any? = null, page: Any? = null, pageSource: Any? = null, recordSource: Any? = null, screen: Any? = null, source: Any? = null, source_page: Any? = null, type: Any? = null, unlockWay: Any? = null, value: Any? = null, value6: Any? = null, widgetCode: Any? = null, widgetId: Any? = null, widget_id: Any? = null): Map<String, Any?> = emptyMap()
    fun report(p0: Any? = null, p1: Any? = null) {}
    fun buildEvent(p0: Any? = null, p1: Any? = null, p2: Any? = null, p3: Any? = null, action: Any? = null, eventType: Any? = null, itemTypeValue: Any? = null, modName: Any? = null, mode: Any? = null, myWidget: Any? = null, name: Any? = null, pageName: Any? = null, position: Any? = null, relatedSourcePage: Any? = null, screenName: Any? = null, source: Any? = null, sourceTag: Any? = null, startType: Any? = null, stateTitle: Any? = null, styleCode: Any? = null, username: Any? = null, videoState: Any? = null, vipTipType: Any? = null, widgetCode: Any? = null, widgetState: Any? = null, ztDesc: Any? = null, ztName: Any? = null): Map<String, Any?> = emptyMap()
    fun trackEvent(p0: Any? = null, p1: Any? = null, data: Any? = null, name: Any? = null) {}
    fun createEvent(p0: Any? = null, p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, pageSource: Any? = null, unlockWay: Any? = null, widgetCode: Any? = null): Map<String, Any?> = emptyMap()
    fun buildElement(作品名字: Any? = null, 作品标记: Any? = null, 分类标记: Any? = null, 子模块标识: Any? = null, 导流来源: Any? = null, 点位标记: Any? = null, 页面标记: Any? = null): Map<String, Any?> = emptyMap()
    fun createParams(p0: Any? = null, p1: Any? = null, p2: Any? = null, p3: Any? = null, elementContent: Any? = null, elementId: Any? = null, elementType: Any? = null, materialsId: Any? = null, mediaId: Any? = null, pageName: Any? = null): Map<String, Any?> = emptyMap()
    fun event(p0: Any? = null, p1: Any? = null) {}
    fun buildEventParams(p0: Any? = null, p1: Any? = null, p2: Any? = null, p3: Any? = null, source: Any? = null, widgetCode: Any? = null): Map<String, Any?> = emptyMap()
    fun buildEventData(p0: Any? = null, p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, p6: Any? = null, p7: Any? = null, p8: Any? = null, errorMessage: Any? = null): Map<String, Any?> = emptyMap()
}
