/*
 * Callback with two actions, close and confirm.
 */
package unnamed

interface PayFailedCallback {
    fun close()

    fun confirm()
}
