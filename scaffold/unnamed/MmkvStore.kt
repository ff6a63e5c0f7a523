// Temporary scaffold for unnamed.MmkvStore (shell, A01).
package unnamed

object MmkvStore {
    fun getString(key: String): String = ""
    fun putString(key: String, value: String) {}
}
