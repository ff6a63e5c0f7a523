// Temporary scaffold for unnamed.CaseNumberProvider (home/main row of gaps.md).
package unnamed

object CaseNumberProvider {
    fun getTitle(): String = ""
    fun getDescription(): String = ""
}
