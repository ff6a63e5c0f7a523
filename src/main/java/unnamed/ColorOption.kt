/*
 * Holds a color string with a selection flag, plus a factory that builds a fresh list of 18
 * unselected color options in a fixed order.
 */
package unnamed

data class ColorOption(
    val colorStr: String = StringDecoder.decode(""),
    var selected: Boolean = false,
) {
    companion object {
        /**
         * A new ArrayList is built on every call, so each caller gets its own instances and can
         * flip selected without affecting another list.
         */
        fun createDefaultColors(): MutableList<ColorOption> {
            val result = ArrayList<ColorOption>()
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            result.add(ColorOption(StringDecoder.decode("")))
            return result
        }
    }
}
