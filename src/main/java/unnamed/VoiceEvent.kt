/*
 * An event carrying a single open or closed flag.
 */
package unnamed

class VoiceEvent(val isOpen: Boolean)
