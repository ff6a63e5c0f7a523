/*
 * Lets Kotlin code refer to ExecInfo by the name ExecItem.
 */
package unnamed

typealias ExecItem = ExecInfo
