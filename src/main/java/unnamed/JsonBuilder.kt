/*
 * Builds configured JSON formats and converts values to and from JSON nodes, using serializers
 * looked up by reified type.
 */
package unnamed

import kotlin.reflect.typeOf
import kotlinx.serialization.KSerializer

/**
 * Builds a [JsonFormat] from [from] with the settings applied by [builderAction].
 */
public fun buildJson(from: JsonFormat = JsonFormat.Default, builderAction: JsonFormatBuilder.() -> Unit): JsonFormat {
    val builder = JsonFormatBuilder(from)
    builder.builderAction()
    // The configuration is taken only after the action has run, so every setting it changed is
    // included; the new format also keeps the builder's serializer registry.
    val conf = builder.buildConfiguration()
    return ConfiguredJsonFormat(conf, builder.registry())
}

@Suppress("UNCHECKED_CAST")
public inline fun <reified T> JsonFormat.encodeToJsonElement(value: T): JsonNode {
    val serializer = serializerRegistry()
    // typeOf keeps type arguments, so List<Int> and List<String> get different serializers; the
    // cast to KSerializer<T> is unchecked.
    return encodeToNode(serializer.serializerFor(typeOf<T>()) as KSerializer<T>, value)
}

@Suppress("UNCHECKED_CAST")
public inline fun <reified T> JsonFormat.decodeFromJsonElement(json: JsonNode): T {
    val deserializer = serializerRegistry()
    return decodeFromNode(deserializer.serializerFor(typeOf<T>()) as KSerializer<T>, json)
}

private const val INDENT = "    "

private const val classDiscriminator = "type"
