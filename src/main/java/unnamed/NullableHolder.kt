/*
 * Mutable holder for one `ExecInfo` reference, null by default.
 */
package unnamed

data class NullableHolder( var value: ExecInfo? = null)
