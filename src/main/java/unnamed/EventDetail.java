/*
 * Immutable name and value string pair, set once by the constructor, read through getters.
 */
package unnamed;

public class EventDetail {
    private final String name;
    private final String value;

    public EventDetail(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
