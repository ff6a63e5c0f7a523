/*
 * Base for error types that carry only a message. create builds an ErrorTypeImpl whose toString
 * returns the message and whose createType delegates to ErrorTypeFactory with that message.
 */
package unnamed

abstract class ErrorTypeBase : BaseType<Unit>(Unit) {
    /**
     * 携带错误信息的类型
     */
    class ErrorTypeImpl(private val message: String) : ErrorTypeBase() {

        override fun toString(): String {
            return message
        }

        override fun createType(module: EnumEntryElement): AdRequest2 {
            return ErrorTypeFactory.createErrorType(message)
        }
    }

    override val defaultType: Unit
        get() {
            // Error types have no default value, so reading it throws
            // UnsupportedOperationException.
            throw UnsupportedOperationException()
        }

    companion object {
        fun create(message: String): ErrorTypeBase {
            return ErrorTypeImpl(message)
        }
    }
}
