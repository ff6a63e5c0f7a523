package unnamed

object AppConfig2 {
    fun getChannel(): String = TODO()
}
