/*
 * Thin wrappers that show and dismiss the progress indicator through SessionManager.
 */
package unnamed

/**
 * 在顶层页面上显示、移除加载中的进度
 */
object LoadingHelper {
    fun show() {
        SessionManager.showProgress()
    }

    fun dismiss() {
        SessionManager.dismissProgress()
    }
}
