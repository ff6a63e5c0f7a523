/*
 * Empty marker event class with no fields.
 */
package unnamed

class PopResetEvent
