package unnamed

object ReportHelper {
    fun reportCode(appId: Int): String = ""
    fun reportTime(appId: Int): Long = 0
    fun getReportFlag(): String = ""
}
