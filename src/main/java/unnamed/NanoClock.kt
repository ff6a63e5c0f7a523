package unnamed

/**
 * A [Clock] that reads [System.nanoTime].
 */
object NanoClock : Clock() {
  override fun nanoTime(): Long {
    return System.nanoTime()
  }
}
