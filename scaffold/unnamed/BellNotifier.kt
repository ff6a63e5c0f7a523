package unnamed

object BellNotifier {
    fun show() {}
}
