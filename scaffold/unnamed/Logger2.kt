package unnamed

object Logger2 {
    fun log(tag: String, message: String) {}
}
