/*
 * Wraps a protobuf type table for lookup by index and marks every type at or after firstNullable
 * as nullable. For example, firstNullable 2 over four types rebuilds indices 2 and 3.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class TypeTableHolder(typeTable: ProtoBuf.TypeTable) {
    private val types: List<ProtoBuf.Type>

    init {
        val originalTypes = typeTable.typeList
        types = if (typeTable.hasFirstNullable()) {
            val firstNullable = typeTable.firstNullable
            originalTypes.mapIndexed { i, type -> if (i >= firstNullable) type.toBuilder().setNullable(true).build() else type }
        }
        else {
            originalTypes
        }
    }

    operator fun get(typeId: Int): ProtoBuf.Type {
        // An id outside the list throws IndexOutOfBoundsException.
        return types[typeId]
    }
}
