package unnamed

/**
 * A [CancelHandler] wrapper for a [block].
 */
internal class OnCancelHandler(
    private val block: (Throwable?) -> Unit
) : CancelHandler() {
    override fun invoke(cause: Throwable?) = block(cause)
}
