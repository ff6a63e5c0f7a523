/*
 * Holds the originating page's description value, which may be null.
 */
package unnamed

class FromPageInfo(val fromPageDesValue: String?)
