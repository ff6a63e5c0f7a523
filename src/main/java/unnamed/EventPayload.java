/*
 * Immutable pair of an event type string and a key string.
 */
package unnamed;

public class EventPayload {
    public final String eventType;
    public final String key;

    public EventPayload(String eventType, String key) {
        this.eventType = eventType;
        this.key = key;
    }
}
