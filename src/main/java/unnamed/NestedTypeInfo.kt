/*
 * Pairs a KotlinType with its outer entry, and a chain ends at a null outer.
 */
package unnamed

class NestedTypeInfo(private val type: KotlinType, private val outer: NestedTypeInfo?) {
    fun getOuter(): NestedTypeInfo? {
        return outer
    }

    fun getType(): KotlinType {
        return type
    }
}
