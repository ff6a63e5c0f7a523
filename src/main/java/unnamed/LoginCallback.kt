/*
 * Callback for a login attempt: success carries an untyped result, and failure carries no detail.
 */
package unnamed

interface LoginCallback {
    fun onSuccess(result: Any?)
    fun onFailed()
}
