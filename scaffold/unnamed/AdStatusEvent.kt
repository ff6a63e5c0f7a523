// Temporary scaffold for unnamed.AdStatusEvent (shared event).
package unnamed

class AdStatusEvent
