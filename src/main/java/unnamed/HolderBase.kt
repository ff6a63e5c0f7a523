/*
 * Empty abstract base type with no members of its own.
 */
package unnamed

abstract class HolderBase
