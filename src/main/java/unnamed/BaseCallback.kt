/*
 * The default onLoadError ignores its code, and onRequestError reports through it with code -1, so
 * overriding onLoadError alone covers both.
 */
package unnamed

interface BaseCallback {
    fun onLoadError(code: Int) {}

    fun onRequestError() = onLoadError(-1)
}
