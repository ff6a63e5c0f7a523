/*
 * Shared integer constants, held in an interface so any implementing or importing class can use
 * them unqualified. Several pairs with A and B suffixes carry the same value, so the values are
 * not unique keys.
 */
package unnamed;

public interface Codes {
    /**
     * A and B twins such as CODE_3A and CODE_3B compare equal, so a switch over these constants
     * cannot list both members of a pair as separate cases.
     */
    public final static int CODE_0 = 0;
    public final static int CODE_3A = 3;
    public final static int CODE_3B = 3;
    public final static int CODE_8 =8;
    public final static int CODE_7 = 7;
    public final static int CODE_13 =13;
    public final static int CODE_4A = 4;
    public final static int CODE_4B = 4;
    public final static int CODE_6 =6;
    public final static int CODE_10 = 10;
    public final static int CODE_11 = 11;
    public final static int CODE_12 = 12;
    public final static int CODE_9 = 9;
    public final static int CODE_16 = 16;
    public final static int CODE_18 = 18;
    public final static int CODE_17 = 17;
    public final static int CODE_20 = 20;
    public final static int CODE_21 = 21;
    public final static int CODE_19 = 19;
    /**
     * CODE_100 and CODE_101 stand apart from the otherwise continuous range 0 to 23.
     */
    public final static int CODE_100 = 100;
    public final static int CODE_15 = 15;
    public final static int CODE_101 = 101;
    public final static int CODE_5A = 5;
    public final static int CODE_5B = 5;
    public final static int CODE_1A = 1;
    public final static int CODE_1B = 1;
    public final static int CODE_22 = 22;
    public final static int CODE_14 = 14;
    public final static int CODE_2A = 2;
    public final static int CODE_2B = 2;
    public final static int CODE_23 = 23;
}
