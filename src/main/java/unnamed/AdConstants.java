/*
 * Holds no members; the private constructor stops anyone from creating an instance.
 */
package unnamed;

public final class AdConstants {

    private AdConstants() {}
}
