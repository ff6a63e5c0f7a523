/*
 * Defines two integer constants, TYPE_ONE and TYPE_TWO, with the values 1 and 2.
 */
package unnamed;

public class Modes {
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;
}
