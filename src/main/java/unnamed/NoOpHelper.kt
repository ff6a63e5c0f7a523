/*
 * Offers a static method, callable from Java, that does nothing.
 */
package unnamed

/**
 * 空实现
 */
object NoOpHelper {
    @JvmStatic
    fun noop(){}

}
