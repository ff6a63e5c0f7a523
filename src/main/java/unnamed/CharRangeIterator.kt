/*
 * Steps through char codes from first toward last by step, counting down when step is not
 * positive. hasNextFlag is false at the start when the range is empty for the step's direction,
 * and the first nextChar then throws.
 */
package unnamed

class CharRangeIterator(first: Char, last: Char, val step: Int) : CharIterator() {
    private val end = last.code
    private var hasNextFlag = if (step > 0) first <= last else first >= last
    private var next = if (hasNextFlag) first.code else last.code

    override fun hasNext(): Boolean = hasNextFlag

    override fun nextChar(): Char {
        val value = next
        // Hitting end clears the flag; a call after that throws. For example, 'a' to 'e' with step
        // 2 gives a, c, e.
        if (value == end) {
            if (!hasNextFlag) throw kotlin.NoSuchElementException()
            hasNextFlag = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
