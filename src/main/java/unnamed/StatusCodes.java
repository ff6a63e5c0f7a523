/*
 * Twelve integer constants, 1 through 10 plus 14 and 17, declared out of numeric order; interface
 * fields are implicitly public static final.
 */
package unnamed;

public interface StatusCodes {
    int CODE_ONE = 1;
    int CODE_TEN = 10;
    int CODE_NINE = 9;
    int CODE_FOUR = 4;
    int CODE_SEVEN = 7;
    int CODE_SEVENTEEN = 17;
    int CODE_TWO = 2;
    int CODE_FIVE = 5;
    int CODE_SIX = 6;
    int CODE_EIGHT = 8;
    int CODE_THREE = 3;
    int CODE_FOURTEEN = 14;
}
