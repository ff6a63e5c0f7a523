package unnamed

/** Resource types of a detail-page show report. */
object ReportTypes {
    fun getDynamicType(): String = "dynamic"

    fun getStaticType(): String = "static"
}
