// Temporary scaffold for unnamed.LoadingHelper (login/mine, A10).
package unnamed

object LoadingHelper {
    fun show() {}
    fun dismiss() {}
}
