/*
 * Adds no members to BaseFacade; its private constructor blocks outside instantiation.
 */
package unnamed

class FacadeHolder private constructor() : BaseFacade()
