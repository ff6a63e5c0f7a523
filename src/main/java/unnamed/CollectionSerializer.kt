/*
 * Decodes a collection through a mutable builder: readInto turns any previous collection into a
 * builder, reads elements either in one sequential pass or index by index, then converts the
 * builder back. Subclasses supply the builder operations, the element reads and the encoding.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@InternalSerializationApi
public sealed class CollectionSerializer<Element: Any?, Collection, Builder> : KSerializer<Collection> {
  override fun deserialize(decoder: Decoder): Collection = readInto(decoder, null)

  abstract fun collectionSize(collection: Collection): Int
  abstract fun iterator(collection: Collection): Iterator<Element>
  abstract fun builderSize(builder: Builder): Int
  abstract fun toCollection(builder: Builder): Collection
  abstract fun toBuilder(collection: Collection): Builder
  abstract fun checkCapacity(builder: Builder, size: Int)
  abstract fun createBuilder(): Builder
  abstract fun readElement(decoder: CompositeDecoder, index: Int, builder: Builder, checkIndex: Boolean = true)

  @InternalSerializationApi
  fun readInto(decoder: Decoder, previous: Collection?): Collection {
    // When a previous collection is given, new elements are appended to a builder made from it;
    // otherwise reading starts from an empty builder.
    val builder = previous?.let { toBuilder(it) } ?: createBuilder()
    // Decoded indexes are offset by this count, so with three previous elements the decoder's
    // index 0 lands at builder position 3.
    val startIndex = builderSize(builder)
    val compositeDecoder = decoder.beginStructure(descriptor)

    if (compositeDecoder.decodeSequentially()) {
      // Sequential decoding reads the size first, and checkCapacity receives it before any element
      // is read.
      readAll(compositeDecoder, builder, startIndex, readSize(compositeDecoder, builder))
    } else {
      while (true) {
        val index = compositeDecoder.decodeElementIndex(descriptor)
        if (index == CompositeDecoder.DECODE_DONE) break
        readElement(compositeDecoder, startIndex + index, builder)
      }
    }

    compositeDecoder.endStructure(descriptor)
    return toCollection(builder)
  }

  private fun readSize(decoder: CompositeDecoder, builder: Builder): Int {
    val size = decoder.decodeCollectionSize(descriptor)
    checkCapacity(builder, size)
    return size
  }

  abstract fun readAll(decoder: CompositeDecoder, builder: Builder, startIndex: Int, size: Int)

  abstract override fun serialize(encoder: Encoder, value: Collection)

}
