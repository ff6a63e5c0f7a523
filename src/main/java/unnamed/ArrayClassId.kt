/*
 * Renders a class id inside arrayNestedness kotlin/Array<…> layers; depth 2 gives
 * kotlin/Array<kotlin/Array<X>>.
 */
package unnamed

data class ArrayClassId(val classId: ClassId, val arrayNestedness: Int) {
    override fun toString() = buildString {
        repeat(arrayNestedness) { append("kotlin/Array<") }
        append(classId)
        repeat(arrayNestedness) { append(">") }
    }
}
