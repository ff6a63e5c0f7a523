/*
 * Carries one immutable flag, isVoiceOpen, set when the object is built.
 */
package unnamed

class ChargeEvent(val isVoiceOpen: Boolean)
