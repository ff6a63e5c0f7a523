/*
 * A shared Callback whose onResult ignores every result and returns at once.
 */
package unnamed

object NoOpCallback: Callback {
    override suspend fun onResult(result: ChannelResult<*>) {}
}
