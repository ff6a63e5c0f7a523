package unnamed

/** Where an ExecRecord was made. */
object ExecSource {
    fun fromPopup(): String = "popup"
}
