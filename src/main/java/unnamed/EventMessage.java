/*
 * Immutable pair of an integer code and any data object.
 */
package unnamed;

public class EventMessage {
    public final int code;
    public final Object data;

    public EventMessage(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
