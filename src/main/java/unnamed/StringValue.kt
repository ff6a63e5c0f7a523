/*
 * Wraps a string constant typed as the module's built-in string type, and toString puts the value
 * in double quotes.
 */
package unnamed

class StringValue(value: String) : BaseType<String?>(value) {
    override fun getType(module: EnumEntryElement): AdRequest2 {
        val stringType: AdRequest2 = module.builtIns.stringType
        return stringType
    }

    override fun toString(): String {
        return "\"" + getValue() + "\""
    }
}
