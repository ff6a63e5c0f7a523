/*
 * A data-free event; its type alone is the message.
 */
package unnamed

class StaticChangedEvent
