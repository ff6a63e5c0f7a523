/*
 * Holds a string value with its IntRange2; data class equality compares both.
 */
package unnamed

data class MatchGroup(val value: String, val range: IntRange2)
