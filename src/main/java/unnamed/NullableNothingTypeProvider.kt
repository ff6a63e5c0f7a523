package unnamed

/**
 * Supplies the module's built-in nullable Nothing type, with null as its default value.
 */
internal class NullableNothingTypeProvider : BaseType<Nothing?>(null) {
    override fun getDefaultType(module: ModuleDescriptor): SimpleType {
        return module.builtIns.nullableNothingType
    }
}
