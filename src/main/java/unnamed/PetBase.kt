/*
 * Empty abstract base class, visible only within its module.
 */
package unnamed

internal abstract class PetBase
