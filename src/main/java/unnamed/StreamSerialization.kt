/*
 * Adds stream-based JSON encode and decode extensions to Json. The reified forms look up the
 * serializer for T in serializersModule and delegate to the explicit-serializer forms.
 */
package unnamed

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.internal.WriteMode

@ExperimentalSerializationApi
inline fun <reified T> Json.decodeFromStream(stream: InputStream): T =
	decodeFromStreamWithDeserializer(serializersModule.serializer(), stream)

@ExperimentalSerializationApi
@Throws(IOException::class)
inline fun <reified T> Json.encodeToStream(value: T, stream: OutputStream) {
	encodeToStreamWithSerializer(serializersModule.serializer(), value, stream)
}

@ExperimentalSerializationApi
@Throws(IOException::class)
fun <T> Json.encodeToStreamWithSerializer(serializer: SerializationStrategy<T>, value: T, stream: OutputStream) {
	// The finally block closes the writer even when encoding throws.
	val encoder = StreamJsonWriter(stream)
	try {
		// Encoding starts in object mode, with one null slot per WriteMode value.
		StreamJsonEncoder(encoder, this, WriteMode.OBJ, arrayOfNulls(WriteMode.values().size)).encodeSerializableValue(serializer, value)
	} finally {
		encoder.close()
	}
}

@ExperimentalSerializationApi
fun <T> Json.decodeFromStreamWithDeserializer(
	deserializer: DeserializationStrategy<T>,
	stream: InputStream
): T {
	val reader = StreamJsonReader(stream)
	// The decoder starts in object mode and is given the deserializer's descriptor.
	val result = StreamJsonDecoder(this, WriteMode.OBJ, reader, deserializer.descriptor).decodeSerializableValue(deserializer)
	reader.close()
	return result
}
