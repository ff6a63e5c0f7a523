/*
 * Event carrying a page tag, empty when none is given.
 */
package unnamed

class PageChangeEvent(val pageTag: String = "")
