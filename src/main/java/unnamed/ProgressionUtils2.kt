/*
 * Computes the last element an integer progression actually reaches, with comparisons and
 * remainders done through UnsignedMath helpers.
 */
package unnamed

/**
 * Returns (first - last) mod step: the difference of the remainders, with step added back when it
 * would drop below zero. For example, (10, 1, 4) gives 2 - 1 = 1.
 */
private fun lastElementInt(first: Int, last: Int, step: Int): Int {
    val firstRemainder = UnsignedMath.remainderUInt(first, step)
    val lastRemainder = UnsignedMath.remainderUInt(last, step)
    val diff = if (UnsignedMath.compareUInt(firstRemainder, lastRemainder) < 0) {
        firstRemainder - lastRemainder + step
    } else {
        firstRemainder - lastRemainder
    }
    return diff
}

private fun lastElementLong(first: Long, last: Long, step: Long): Long {
    val firstRemainder = UnsignedMath.remainderULong(first, step)
    val lastRemainder = UnsignedMath.remainderULong(last, step)
    val diff = if (UnsignedMath.compareULong(firstRemainder, lastRemainder) < 0) {
        firstRemainder - lastRemainder + step
    } else {
        firstRemainder - lastRemainder
    }
    return diff
}

/**
 * With step 4 from 1 to 10: 10 - lastElementInt(10, 1, 4) = 10 - 1 = 9, the last of 1, 5, 9. If
 * first is not below last, last is kept; step 0 throws.
 */
@PublishedApi
internal fun progressionLastInt(first: Int, last: Int, step: Int): Int = when {
    step > 0 -> if (UnsignedMath.compareUInt(first, last) < 0) last - lastElementInt(last, first, step) else last
    // A negative step mirrors this: 10 down to 1 by -4 gives 1 + 1 = 2, the last of 10, 6, 2.
    step < 0 -> if (UnsignedMath.compareUInt(first, last) > 0) last + lastElementInt(first, last, -step) else last
    else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Same algorithm as progressionLastInt, on Long values.
 */
@PublishedApi
internal fun progressionLastLong(first: Long, last: Long, step: Long): Long = when {
    step > 0 -> if (UnsignedMath.compareULong(first, last) < 0) last - lastElementLong(last, first, step) else last
    step < 0 -> if (UnsignedMath.compareULong(first, last) > 0) last + lastElementLong(first, last, -step) else last
    else -> throw IllegalArgumentException("Step is zero.")
}
