/*
 * Converts collections of unsigned numbers to unsigned arrays, and sums iterables of unsigned
 * numbers.
 */
package unnamed

@ExperimentalUnsignedTypes
fun Collection<UByte>.toUByteArray(): UByteArray {
    val result = UByteArray(size)
    var index = 0
    // Elements are copied in iteration order into an array sized once from size, so the collection
    // must not change during the copy.
    for (element in this) result[index++] = element
    return result
}

@ExperimentalUnsignedTypes
fun Collection<UInt>.toUIntArray(): UIntArray {
    val result = UIntArray(size)
    var index = 0
    for (element in this) result[index++] = element
    return result
}

@ExperimentalUnsignedTypes
fun Collection<ULong>.toULongArray(): ULongArray {
    val result = ULongArray(size)
    var index = 0
    for (element in this) result[index++] = element
    return result
}

@ExperimentalUnsignedTypes
fun Collection<UShort>.toUShortArray(): UShortArray {
    val result = UShortArray(size)
    var index = 0
    for (element in this) result[index++] = element
    return result
}

/**
 * UInt addition wraps around on overflow instead of failing, and an empty input gives 0u.
 */
public fun Iterable<UByte>.sumOfUByte(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        sum += element
    }
    return sum
}

public fun Iterable<UInt>.sumOfUInt(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        sum += element
    }
    return sum
}

public fun Iterable<ULong>.sumOfULong(): ULong {
    var sum: ULong = 0uL
    for (element in this) {
        sum += element
    }
    return sum
}

/**
 * The plus operator widens each UShort, like each UByte above, to UInt, so two 200u bytes sum to
 * 400u rather than wrapping at 255.
 */
public fun Iterable<UShort>.sumOfUShort(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        sum += element
    }
    return sum
}
