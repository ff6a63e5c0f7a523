/*
 * Empty class with no state; instances differ only by their type.
 */
package unnamed

class RefreshEvent
