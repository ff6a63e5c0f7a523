package unnamed

/**
 * 保存组件成功后的引导弹窗数据
 */
data class GuideData(
    val sourcePage: String,
    val widgetCode: String,
    val materialsId: String = "",
    val mediaId: String = ""
)
