/*
 * Empty abstract class; subclasses inherit no members or behavior from it.
 */
package unnamed

abstract class BaseFacade
