package unnamed

object StringUtils2 {
    fun replace(text: String, target: String, replacement: String): String = TODO()
}
