/*
 * Wraps a lambda as a CancelHandler and passes each cancellation cause, which may be null,
 * straight to it.
 */
package unnamed

class InvokeOnCancel(
    private val handler: (Throwable?) -> Unit
) : CancelHandler() {
    override fun invoke(cause: Throwable?) = handler.invoke(cause)
    override fun toString() = "InvokeOnCancel[${simpleClassName(handler)}@${identityHex(this)}]"
}
