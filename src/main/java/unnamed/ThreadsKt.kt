/*
 * Thread helpers: newThread builds a Thread that runs block, applies only the options that differ
 * from their defaults, and starts it unless told not to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.internal.InlineOnly

/**
 * Runs default only when get returns null, then stores the result for the calling thread.
 */
@InlineOnly
private inline fun <T: Any> ThreadLocal<T>.getOrPut(default: () -> T): T {
    return get() ?: default().also { set(it) }
}
fun newThread(
    start: Boolean = true,
    isDaemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    return object : Thread() {
        override fun run() {
            block()
        }
    }.also { thread ->
        if (isDaemon)
            thread.isDaemon = true
        // The default of -1, or any value up to 0, keeps the priority the new thread inherited.
        if (priority > 0)
            thread.priority = priority
        if (name != null)
            thread.name = name
        if (contextClassLoader != null)
            thread.contextClassLoader = contextClassLoader
        if (start)
            thread.start()
    }
}
