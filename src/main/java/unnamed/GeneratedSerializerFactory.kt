package unnamed

import kotlin.DeprecationLevel
import kotlinx.serialization.KSerializer

/**
 * Inserted into generated code and should not be used directly.
 */
@Deprecated(level = DeprecationLevel.HIDDEN, message = "Inserted into generated code and should not be used directly")
interface GeneratedSerializerFactory {
    fun createSerializer(vararg typeParamsSerializers: KSerializer<*>): KSerializer<*>
}
