/*
 * A class with no members, usable only as a type or as a bare instance.
 */
package unnamed

class MessageEvent
