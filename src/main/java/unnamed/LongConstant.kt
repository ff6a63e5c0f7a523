/*
 * Holds a Long constant typed as the module's built-in long; 5 prints as "5.toLong()".
 */
package unnamed

class LongConstant(value: Long) : ConstantHolder<Long>(value) {
    override fun getType(module: ModuleHandle): ResolvedType {
        return module.builtIns.longType
    }

    override fun toString() = "${value}.toLong()"
}
