package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * A strategy to deserialize instances of type [T] from raw data.
 */
interface DeserializationStrategy<T> {

  /**
   * The descriptor of the serialized data.
   */
  val descriptor: SerialDescriptor

  /**
   * Deserialize data from the given decoder.
   */
  fun deserialize(decoder: Decoder): T
}
