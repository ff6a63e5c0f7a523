/*
 * Immutable holder of four color ints and one line width.
 */
package unnamed

class DefaultStyleDecorator(
    val normalColor: Int,
    val fillColor: Int,
    val hitColor: Int,
    val errorColor: Int,
    val lineWidth: Float
)
