/*
 * A type constructor with no parameters and no default type that is never denotable. It takes its
 * built-ins from the wrapped element, and its supertype list starts empty.
 */
package unnamed

class IntegerValueType(private val builtIns: EnumEntryElement) : TypeConstructor {
    override fun getParameters(): List<TypeParameterDescriptor> = emptyList()

    private var superTypes = ArrayList<KotlinType>()

    override fun getBuiltIns(): KotlinBuiltIns {
        return builtIns.getBuiltIns()
    }

    override fun getSupertypes(): Collection<KotlinType> = superTypes

    /**
     * Prints the current id, which starts at 0.
     */
    override fun toString(): String {
        return "IntegerValueType($id)"
    }

    private var id: Long = 0L

    override fun isDenotable(): Boolean {
        return false
    }

    override fun getDefaultType(): Void? = null

    /**
     * Refining returns this same instance unchanged.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor {
        return this
    }

}
