/*
 * Groups shared constants into four nested interfaces: integer state codes, plus label, message
 * and error strings whose values are computed by StringDecoder.decode when each nested interface
 * is initialized. Code reads the fields directly; every field is implicitly public, static and
 * final.
 */
package unnamed;

public interface StringConstants {

    interface StateCodes {
        /**
         * These ints are compile-time constants, so the compiler copies them into the code that
         * uses them; changing a value means recompiling every user.
         */
        int stateOne = 1;
        int stateTwo = 2;
        int stateThree = 3;
        int stateFour = 4;
    }

    interface LabelStrings {
        /**
         * A method call is not a compile-time constant, so these decode calls run once, when
         * LabelStrings is first initialized, such as on the first read of any of its fields.
         */
        String label1 = StringDecoder.decode("");
        String label2 = StringDecoder.decode("");
        String label3 = StringDecoder.decode("");
        String label4 = StringDecoder.decode("");
        String label5 = StringDecoder.decode("");
        String label6 = StringDecoder.decode("");
        String label7 = StringDecoder.decode("");
        String label8 = StringDecoder.decode("");
        String label9 = StringDecoder.decode("");
        String label10 = StringDecoder.decode("");
        String label11 = StringDecoder.decode("");
        String label12 = StringDecoder.decode("");
        String label13 = StringDecoder.decode("");
        String label14 = StringDecoder.decode("");
        String label15 = StringDecoder.decode("");
        String label16 = StringDecoder.decode("");
        String label17 = StringDecoder.decode("");
        String label18 = StringDecoder.decode("");
        String label19 = StringDecoder.decode("");
        String label20 = StringDecoder.decode("");
        String label21 = StringDecoder.decode("");
        String label22 = StringDecoder.decode("");
        String label23 = StringDecoder.decode("");
        String label24 = StringDecoder.decode("");
        String label25 = StringDecoder.decode("");
    }

    interface MessageStrings {
        /**
         * The same rule applies here: all ten fields are set together on the first access to
         * MessageStrings.
         */
        String message1 = StringDecoder.decode("");
        String message2 = StringDecoder.decode("");
        String message3 = StringDecoder.decode("");
        String message4 = StringDecoder.decode("");
        String message5 = StringDecoder.decode("");
        String message6 = StringDecoder.decode("");
        String message7 = StringDecoder.decode("");
        String message8 = StringDecoder.decode("");
        String message9 = StringDecoder.decode("");
        String message10 = StringDecoder.decode("");
    }

    interface ErrorStrings {
        /**
         * If decode throws here, ErrorStrings fails to initialize; the first access raises
         * ExceptionInInitializerError and later ones raise NoClassDefFoundError.
         */
        String error1 = StringDecoder.decode("");
        String error2 = StringDecoder.decode("");
        String error3 = StringDecoder.decode("");
    }
}
