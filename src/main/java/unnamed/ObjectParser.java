/*
 * Sends debug messages to Logger4, tagged with this class's simple name.
 */
package unnamed;

public final class ObjectParser {

    public static void trace(String message) {
        Logger4.debug(ObjectParser.class.getSimpleName(), message);
    }
}
