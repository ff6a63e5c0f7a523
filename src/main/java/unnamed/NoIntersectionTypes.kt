/*
 * A TypeMapper that treats any intersection type as an error by throwing an AssertionError naming
 * the types, and opts out of class mapping by returning null.
 */
package unnamed

internal object NoIntersectionTypes : TypeMapper {
    override fun failOnIntersectionType(types: Collection<KotlinType>): KotlinType {
        throw AssertionError("There should be no intersection type in existing descriptors, but found: ${types.joinToString()}")
    }

    override fun getInternalNameForClass(classDescriptor: ClassDescriptor): String? {
        return null
    }

    override fun getTypeForClass(classDescriptor: ClassDescriptor): MappedType? {
        return null
    }

    override fun processKotlinType(kotlinType: KotlinType, descriptor: ClassDescriptor) {
        // 不做处理
    }
}
