/*
 * Wraps a Boolean constant whose type is the module's built-in boolean type.
 */
package unnamed

class BooleanValue(value: Boolean) : BaseType<Boolean>(value) {
    override fun getType(module: ModuleDescriptor): AdRequest2 = module.builtIns.booleanType
}
