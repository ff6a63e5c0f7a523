/*
 * Static string helpers: two return their argument unchanged, and one joins two strings and a
 * long.
 */
package unnamed;

public final class StringHelper {

    public static String passThrough(String text) {
        return text;
    }

    public static String concat(String first, String second, long number) {
        return first + second + number;
    }

    public static String identity(String identity) {
        return identity;
    }
}
