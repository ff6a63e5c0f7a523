/*
 * Wraps a TypedValueHolder and reports the holder's own type, ignoring module.
 */
package unnamed

class TypedConstantValue(value: TypedValueHolder) : BaseType<TypedValueHolder>(value) {
    override fun getType2(module: EnumEntryElement): KotlinType = value.getType()
}
