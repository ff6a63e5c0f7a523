/*
 * Holds a fixed set of strings, each produced by a StringDecoder.decode call, and shares them with
 * other code in the module. Because PayStrings is a Kotlin object, all its properties are computed
 * once, in declaration order, when the object is first initialized. After that they are read as
 * plain fields. Nothing here changes them after initialization.
 */
package unnamed

object PayStrings {
    @JvmField
    internal val stringConst01: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst02: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst03: String = StringDecoder.decode("")
    @JvmField
    internal val stringConst04: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst05: String = StringDecoder.decode("")

    @JvmField
    internal val stringConst06: String =
        StringDecoder.decode("")

    private val stringConst07: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst08: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst09: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst10: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst11: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst12: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst13: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst14: String = StringDecoder.decode("")

    @JvmField
    internal val stringConst15: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst16: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst17: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst18: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst19: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst20: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst21: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst22: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst23: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst24: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst25: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst26: String = StringDecoder.decode("")
    @JvmField
    internal val stringConst27: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst28: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst29: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst30: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst31: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst32: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst33: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst34: String =
        StringDecoder.decode("")

    @JvmField
    internal val stringConst35: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst36: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst37: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst38: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst39: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst40: String = StringDecoder.decode("")
    @JvmField
    internal val stringConst41: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst42: String =
        StringDecoder.decode("")
    @JvmField
    internal val stringConst43: String =
        StringDecoder.decode("")
    /**
     * A new constant means another decode call here. It runs during initialization with all the
     * others, so its cost is paid on the first access to any field of PayStrings.
     */
    @JvmField
    internal val stringConst44: String =
        StringDecoder.decode("")
}
