/*
 * Logger2 is another name for Logger4; both refer to the same object.
 */
package unnamed

typealias Logger2 = Logger4
