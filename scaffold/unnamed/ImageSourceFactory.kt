package unnamed

object ImageSourceFactory {
    fun warmUp() {}
}
