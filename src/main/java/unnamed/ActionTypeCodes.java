/*
 * Defines thirteen public int constants whose values run from 1 to 13 without gaps, each equal to
 * the number spelled in its own name, for use as plain int codes.
 */
package unnamed;

public class ActionTypeCodes {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;

    public static final int TYPE_ELEVEN = 11;

    public static final int TYPE_TWELVE = 12;

    public static final int TYPE_THIRTEEN = 13;

}
