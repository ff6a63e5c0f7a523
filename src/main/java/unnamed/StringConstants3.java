/*
 * Holds named integer and string constants in nested interfaces, each read as
 * StringConstants3.ConstantGroupNN.NAME. Every field is implicitly public, static and final. The
 * integer fields are compile-time constants, so javac copies their values into each class that
 * reads them, and changing one means recompiling those callers. The string fields come from
 * StringDecoder.decode calls that run when their declaring interface is initialized, so they are
 * read at run time and not inlined.
 */
package unnamed;

import java.io.File;

public interface StringConstants3 {

    /**
     * Decoded during initialization of StringConstants3 itself. Reading a field of a nested group
     * does not trigger this call, because each nested interface is initialized on its own.
     */
    String keyPrimary = StringDecoder.decode("");

    String keySecondary = StringDecoder.decode("");

    /**
     * File.separator depends on the running JVM's platform, for example "/" on Unix-like systems
     * and "\" on Windows. It is not a compile-time constant, so readers always see the host's
     * value rather than one fixed at build time.
     */
    String fileSeparator = File.separator;

    /**
     * Both decode calls run the first time either field is read. If decode throws, that first read
     * fails with ExceptionInInitializerError, and later reads of this group fail with
     * NoClassDefFoundError.
     */
    interface ConstantGroup46 {

        String FIRST = StringDecoder.decode("");

        String SECOND = StringDecoder.decode("");
    }

    interface ConstantGroup47 {

        String FIRST = StringDecoder.decode("");

        String SECOND = StringDecoder.decode("");
    }

    interface ConstantGroup48 {

        int FIRST = 1;
        int SECOND = 2;
    }

    interface ConstantGroup49 {

        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface ConstantGroup05 {

        int FIRST = 1;
    }

    interface ConstantGroup09 {

        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * The ordinal in a member name is not its value. Here SEVENTH is 9 while 7 and 8 are unused,
     * so compare against the named field, never against a position.
     */
    interface ConstantGroup06 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int THIRD = 3;
        int SEVENTH = 9;
        int SECOND = 2;
        int FIFTH = 5;
    }
    /**
     * Values skip 6, 7 and 9 to 11: FIFTH is 8 and SIXTH is 12.
     */
    interface ConstantGroup07 {

        int FIRST = 1;
        int SIXTH = 12;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int FIFTH = 8;
    }


    interface ConstantGroup01 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int THIRD = 3;
        int SEVENTH = 12;
        int SECOND = 2;
        int FIFTH = 5;
    }


    interface ConstantGroup50 {

        int FIRST = 1;
        int SIXTH = 10;
        int FOURTH = 4;
        int THIRD = 3;
        int SEVENTH = 8;
        int SECOND = 2;
        int FIFTH = 9;
    }


    /**
     * THIRD is 4, not 3. The three values each set a different single bit, so any sum of distinct
     * members is unique.
     */
    interface ConstantGroup10 {

        int FIRST = 1;
        int THIRD = 4;
        int SECOND = 2;
    }


    interface ConstantGroup11 {

        int FIRST = 1;
        int SIXTH = 12;
        int FOURTH = 8;
        int THIRD = 4;
        int SECOND = 2;
        int FIFTH = 9;
    }


    /**
     * Sorted by value the order is FIRST 1, FOURTH 2, SEVENTH 3, FIFTH 4, THIRD 5, SIXTH 6.
     */
    interface ConstantGroup12 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 2;
        int FIFTH = 4;
        int THIRD = 5;
        @Deprecated
        int SECOND = -1;
        int SEVENTH = 3;
    }


    interface ConstantGroup13 {

        int FIRST = 1;
        int SIXTH = 9;
        int FOURTH = 5;
        int THIRD = 4;
        int SEVENTH = 12;
        int SECOND = 2;
        int FIFTH = 8;
    }


    /**
     * Only three values, 1, 6 and 8, with nothing in between.
     */
    interface ConstantGroup14 {

        int FIRST = 1;
        int THIRD = 8;
        int SECOND = 6;
    }


    interface ConstantGroup15 {

        int FIRST = 1;
        int THIRD = 4;
        int SECOND = 2;
    }


    interface ConstantGroup16 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int THIRD = 3;
        int SEVENTH = 7;
        int SECOND = 2;
        int FIFTH = 5;
    }


    interface ConstantGroup17 {

        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
        String THIRD = StringDecoder.decode("");
        String FOURTH = StringDecoder.decode("");
    }
    interface ConstantGroup04 {

        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
        String THIRD = StringDecoder.decode("");
    }

    interface ConstantGroup19 {

        int FIRST = 1;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * The only group whose values start at 0 rather than a higher number.
     */
    interface ConstantGroup20 {

        int FIRST = 0;
        int SECOND = 1;
    }

    interface ConstantGroup21 {

        int FIRST = 1;
        int SIXTH = 8;
        int FOURTH = 5;
        int THIRD = 4;
        int SECOND = 3;
        int FIFTH = 6;
    }

    interface ConstantGroup22 {

        int FIRST = 1;
    }

    interface ConstantGroup23 {

        int FIRST = 1;
    }

    interface ConstantGroup24 {

        int FIRST = 1;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface ConstantGroup25 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int THIRD = 3;
        int SEVENTH = 7;
        int SECOND = 2;
        int FIFTH = 5;
    }

    interface ConstantGroup26 {

        int FIRST = 1;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface ConstantGroup27 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int FIFTH = 5;
    }

    interface ConstantGroup28 {

        int FIRST = 1;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * No member has the value 8, so EIGHTH through TWELFTH are each one above their ordinal, 9
     * through 13.
     */
    interface ConstantGroup29 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int EIGHTH = 9;
        int TENTH = 11;
        int TWELFTH = 13;
        int THIRD = 3;
        int NINTH = 10;
        int SEVENTH = 7;
        int SECOND = 2;
        int FIFTH = 5;
        int ELEVENTH = 12;
    }

    interface ConstantGroup30 {

        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    /**
     * SIXTH and SEVENTH are swapped relative to their ordinals: SIXTH is 7 and SEVENTH is 6.
     */
    interface ConstantGroup31 {

        int FIRST = 1;
        int SIXTH = 7;
        int FOURTH = 4;
        int THIRD = 3;
        int SEVENTH = 6;
        int SECOND = 2;
        int FIFTH = 5;
    }

    interface ConstantGroup32 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int FIFTH = 5;
    }

    interface ConstantGroup33 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int FIFTH = 5;
    }

    interface ConstantGroup34 {

        int FIRST = 1;
        int SIXTH = 6;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int FIFTH = 5;
    }

    interface ConstantGroup35 {

        int FIRST = 1;
        int THIRD = 3;
        int SECOND = 2;
    }

    interface ConstantGroup36 {

        int FIRST = 1;
        int SECOND = 2;
    }

    interface ConstantGroup37 {

        int FIRST = 1;
        int FOURTH = 4;
        int THIRD = 3;
        int SECOND = 2;
        int FIFTH = 5;
    }

    /**
     * SIXTH and the deprecated FIFTH both equal 5. Both cannot appear as case labels in one
     * switch, because javac rejects duplicate labels, and a stored 5 does not say which name set
     * it. SEVENTH through TWELFTH are each one below their ordinal.
     */
    interface ConstantGroup38 {

        int FIRST = 1;
        int SIXTH = 5;
        int FOURTH = 4;
        @Deprecated
        int EIGHTH = 7;
        int TENTH = 9;
        int TWELFTH = 11;
        @Deprecated
        int THIRD = 3;
        int NINTH = 8;
        int SEVENTH = 6;
        int SECOND = 2;
        @Deprecated
        int FIFTH = 5;
        int ELEVENTH = 10;
    }

    /**
     * Starts at 2, leaving 1 unused, and 16 and 17 are also unused. The deprecated THIRD (9) and
     * SEVENTH (7) still sit inside the run of live values.
     */
    interface ConstantGroup39 {

        int FIRST = 2;
        int SIXTH = 6;
        int FOURTH = 4;
        int EIGHTH = 8;
        int THIRTEENTH = 14;
        int TENTH = 11;
        int TWELFTH = 13;
        @Deprecated
        int THIRD = 9;
        int NINTH = 10;
        @Deprecated
        int SEVENTH = 7;
        int SECOND = 3;
        int FIFTEENTH = 18;
        int FOURTEENTH = 15;
        int FIFTH = 5;
        int ELEVENTH = 12;
    }

    /**
     * Starts at 3. SIXTH (22) and TWELFTH (23) lie well above the 5 to 13 run held by the others.
     */
    interface ConstantGroup40 {

        int FIRST = 3;
        int SIXTH = 22;
        int FOURTH = 7;
        int EIGHTH = 10;
        int TENTH = 12;
        int TWELFTH = 23;
        int THIRD = 6;
        int NINTH = 11;
        int SEVENTH = 9;
        int SECOND = 5;
        int FIFTH = 8;
        int ELEVENTH = 13;
    }

    /**
     * Nineteen members spread over 1 to 29. Values 3, 9 to 11, 13, 14, 18, 19, 24 and 28 are
     * unused, and SEVENTH is 22, far from its ordinal.
     */
    interface ConstantGroup41 {

        int FIRST = 1;
        int SIXTH = 7;
        int FOURTH = 5;
        int EIGHTH = 8;
        int THIRTEENTH = 20;
        int SIXTEENTH = 26;
        int TENTH = 15;
        int TWELFTH = 17;
        int THIRD = 4;
        int EIGHTEENTH = 27;
        int NINTH = 12;
        int SEVENTH = 22;
        int SECOND = 2;
        int SEVENTEENTH = 25;
        int FIFTEENTH = 23;
        int FOURTEENTH = 21;
        int FIFTH = 6;
        int NINETEENTH = 29;
        int ELEVENTH = 16;
    }

    /**
     * All twenty-six decode calls run in declaration order during the one initialization of this
     * group, even when only a single field is read. THIRD is deprecated, yet it is still decoded
     * along with the rest.
     */
    interface ConstantGroup42 {

        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
        @Deprecated
        String THIRD = StringDecoder.decode("");
        String FOURTH = StringDecoder.decode("");
        String FIFTH = StringDecoder.decode("");
        String SIXTH = StringDecoder.decode("");
        String SEVENTH = StringDecoder.decode("");
        String EIGHTH = StringDecoder.decode("");
        String NINTH = StringDecoder.decode("");
        String TENTH = StringDecoder.decode("");
        String ELEVENTH = StringDecoder.decode("");
        String TWELFTH = StringDecoder.decode("");
        String THIRTEENTH = StringDecoder.decode("");
        String FOURTEENTH = StringDecoder.decode("");
        String FIFTEENTH = StringDecoder.decode("");
        String SIXTEENTH = StringDecoder.decode("");
        String SEVENTEENTH = StringDecoder.decode("");
        String EIGHTEENTH = StringDecoder.decode("");
        String NINETEENTH = StringDecoder.decode("");
        String TWENTIETH = StringDecoder.decode("");
        String TWENTY_FIRST = StringDecoder.decode("");
        String TWENTY_SECOND = StringDecoder.decode("");
        String TWENTY_THIRD = StringDecoder.decode("");
        String TWENTY_FOURTH = StringDecoder.decode("");
        String TWENTY_FIFTH = StringDecoder.decode("");
        String TWENTY_SIXTH = StringDecoder.decode("");
    }

    /**
     * Like the other two-field string groups, both values are produced together on the first
     * access to either.
     */
    interface ConstantGroup43 {

        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
    }

    interface ConstantGroup44 {

        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
    }

    /**
     * The eighteen decode calls run together, top to bottom, the first time any of these fields is
     * read. A throw from any one leaves the whole group unusable for the rest of the run.
     */
    interface ConstantGroup45 {

        String FIRST = StringDecoder.decode("");
        String SECOND = StringDecoder.decode("");
        String THIRD = StringDecoder.decode("");
        String FOURTH = StringDecoder.decode("");
        String FIFTH = StringDecoder.decode("");
        String SIXTH = StringDecoder.decode("");
        String SEVENTH = StringDecoder.decode("");
        String EIGHTH = StringDecoder.decode("");
        String NINTH = StringDecoder.decode("");
        String TENTH = StringDecoder.decode("");
        String ELEVENTH = StringDecoder.decode("");
        String TWELFTH = StringDecoder.decode("");
        String THIRTEENTH = StringDecoder.decode("");
        String FOURTEENTH = StringDecoder.decode("");
        String FIFTEENTH = StringDecoder.decode("");
        String SIXTEENTH = StringDecoder.decode("");
        String SEVENTEENTH = StringDecoder.decode("");
        String EIGHTEENTH = StringDecoder.decode("");
    }
}
