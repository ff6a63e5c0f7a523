/*
 * Despite its name it decodes: it exposes one primitive JSON node as a structure with a single
 * element tagged primitive; decodeElementIndex always reports element 0, and only that tag returns
 * the node.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class JsonPrimitiveEncoder(json: JsonFormat, private val content: PrimitiveJsonNode) :
    JsonNodeDecoderBase(json, content) {

    init {
        pushTag("primitive") // Push the 'primitive' tag as the main data
    }

    override fun getTaggedElement(tag: String): JsonNode {
        if (tag !== "primitive") throw IllegalArgumentException("This input can only handle primitives with 'primitive' tag")
        return getCurrentElement()
    }

    override fun getCurrentElement(): PrimitiveJsonNode = content

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0
}
