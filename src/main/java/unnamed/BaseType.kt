/*
 * Empty abstract class that declares no members or behavior.
 */
package unnamed

abstract class BaseType
