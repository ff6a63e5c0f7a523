/*
 * Extends HolderBase through a private constructor, blocking construction from outside this class.
 */
package unnamed

class SingletonHolder private constructor() : HolderBase()
