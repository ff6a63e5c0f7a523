/*
 * An event carrying a single int type that defaults to 0 when omitted.
 */
package unnamed

class AdConfigEvent(val type: Int = 0)
