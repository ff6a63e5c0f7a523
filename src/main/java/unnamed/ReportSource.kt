package unnamed

/** Where a show report comes from. */
object ReportSource {
    fun getDetailSource(): String = "detail"
}
