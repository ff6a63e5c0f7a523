/*
 * Holds named string constants in nested interfaces, each built at initialization by passing a
 * literal through StringDecoder.decode, plus one group of int indexes 0 to 6. Every string comes
 * from a method call rather than a literal, so none is a compile-time constant. The JVM runs a
 * nested interface's decode calls only when one of its fields is first read, and then runs them
 * for all its fields in declaration order. The int group is made of compile-time constants, so
 * javac copies those values into the classes that use them.
 */
package unnamed;

/**
 * Nested interfaces are implicitly public and static and are initialized separately from this
 * outer interface. Initializing EncodedStrings therefore runs only the rootText call below, not
 * the hundreds of calls in the groups.
 */
public interface EncodedStrings {
    /**
     * Set when EncodedStrings is initialized, which happens on the first read of this field or the
     * first call to decode below. If StringDecoder.decode throws here, initialization fails with
     * ExceptionInInitializerError, and every later use of the interface fails with
     * NoClassDefFoundError.
     */
    String rootText = StringDecoder.decode("");

    /** Decodes nothing: hands back its argument. */
    static String decode(String s) {
        // The argument is returned as is, so null comes back as null. As an interface static
        // method it can only be called as EncodedStrings.decode: implementing classes and the
        // nested interfaces do not inherit it. Calling it initializes EncodedStrings, which runs
        // the rootText decode call first.
        return s;
    }

    /**
     * Four fields. Reading any one of them, say text03, runs all four decode calls once, starting
     * with text01. Later reads return the stored results without decoding again.
     */
    interface StringGroup01 {
        /**
         * The value comes from a call, so callers read this field at run time rather than holding
         * an inlined copy. A change to the literal here takes effect without recompiling the
         * classes that use the field.
         */
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
    }

    /**
     * Eight fields, text01 to text08, initialized in that order on the first access to any of
     * them.
     */
    interface StringGroup02 {
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
        String text05 = StringDecoder.decode("");
        String text06 = StringDecoder.decode("");
        String text07 = StringDecoder.decode("");
        String text08 = StringDecoder.decode("");
    }

    /**
     * Three fields, the smallest group. They follow the same one-time, in-order initialization as
     * the other string groups.
     */
    interface StringGroup03 {
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
    }

    /**
     * Five fields, text01 to text05, decoded together the first time any of them is read.
     */
    interface StringGroup04 {
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
        String text05 = StringDecoder.decode("");
    }

    /**
     * Four fields. Like every string group, this one is initialized independently, so reading it
     * does not decode the strings of neighbouring groups.
     */
    interface StringGroup05 {
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
    }

    /**
     * Four fields, text01 to text04, decoded together on first access.
     */
    interface StringGroup06 {
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
    }

    /**
     * Unlike the string groups, these are constant variables. javac inlines their values into any
     * class that uses them, so reading them never initializes this interface, and a changed value
     * reaches callers only after they are recompiled. The seven values cover 0 to 6 with no gaps
     * or repeats, and each name ends in its own value even though they are declared out of order.
     */
    interface IndexGroup07 {
        /**
         * These can serve as switch case labels only because they are compile-time constants. If
         * any value here were computed by a method call, code using it as a case label would no
         * longer compile.
         */
        int code00 = 0;
        int code05 = 5;
        int code03 = 3;
        int code02 = 2;
        int code06 = 6;
        int code01 = 1;
        int code04 = 4;
    }

    /**
     * Sixteen fields, text01 to text16, decoded together on first access.
     */
    interface StringGroup08 {
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
        String text05 = StringDecoder.decode("");
        String text06 = StringDecoder.decode("");
        String text07 = StringDecoder.decode("");
        String text08 = StringDecoder.decode("");
        String text09 = StringDecoder.decode("");
        String text10 = StringDecoder.decode("");
        String text11 = StringDecoder.decode("");
        String text12 = StringDecoder.decode("");
        String text13 = StringDecoder.decode("");
        String text14 = StringDecoder.decode("");
        String text15 = StringDecoder.decode("");
        String text16 = StringDecoder.decode("");
    }

    /**
     * The largest group, with 144 fields from text01 to text144 in order. The first read of any
     * one of them runs all 144 decode calls before it returns, so that cost is paid in a single
     * step rather than spread across reads.
     */
    interface StringGroup09 {
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
        String text05 = StringDecoder.decode("");
        String text06 = StringDecoder.decode("");
        String text07 = StringDecoder.decode("");
        String text08 = StringDecoder.decode("");
        String text09 = StringDecoder.decode("");
        String text10 = StringDecoder.decode("");
        String text11 = StringDecoder.decode("");
        String text12 = StringDecoder.decode("");
        String text13 = StringDecoder.decode("");
        String text14 = StringDecoder.decode("");
        String text15 = StringDecoder.decode("");
        String text16 = StringDecoder.decode("");
        String text17 = StringDecoder.decode("");
        String text18 = StringDecoder.decode("");
        String text19 = StringDecoder.decode("");
        String text20 = StringDecoder.decode("");
        String text21 = StringDecoder.decode("");
        String text22 = StringDecoder.decode("");
        String text23 = StringDecoder.decode("");
        String text24 = StringDecoder.decode("");
        String text25 = StringDecoder.decode("");
        String text26 = StringDecoder.decode("");
        String text27 = StringDecoder.decode("");
        String text28 = StringDecoder.decode("");
        String text29 = StringDecoder.decode("");
        String text30 = StringDecoder.decode("");
        String text31 = StringDecoder.decode("");
        String text32 = StringDecoder.decode("");
        String text33 = StringDecoder.decode("");
        String text34 = StringDecoder.decode("");
        String text35 = StringDecoder.decode("");
        String text36 = StringDecoder.decode("");
        String text37 = StringDecoder.decode("");
        String text38 = StringDecoder.decode("");
        String text39 = StringDecoder.decode("");
        String text40 = StringDecoder.decode("");
        String text41 = StringDecoder.decode("");
        String text42 = StringDecoder.decode("");
        String text43 = StringDecoder.decode("");
        String text44 = StringDecoder.decode("");
        String text45 = StringDecoder.decode("");
        String text46 = StringDecoder.decode("");
        String text47 = StringDecoder.decode("");
        String text48 = StringDecoder.decode("");
        String text49 = StringDecoder.decode("");
        String text50 = StringDecoder.decode("");
        String text51 = StringDecoder.decode("");
        String text52 = StringDecoder.decode("");
        String text53 = StringDecoder.decode("");
        String text54 = StringDecoder.decode("");
        String text55 = StringDecoder.decode("");
        String text56 = StringDecoder.decode("");
        String text57 = StringDecoder.decode("");
        String text58 = StringDecoder.decode("");
        String text59 = StringDecoder.decode("");
        String text60 = StringDecoder.decode("");
        String text61 = StringDecoder.decode("");
        String text62 = StringDecoder.decode("");
        String text63 = StringDecoder.decode("");
        String text64 = StringDecoder.decode("");
        String text65 = StringDecoder.decode("");
        String text66 = StringDecoder.decode("");
        String text67 = StringDecoder.decode("");
        String text68 = StringDecoder.decode("");
        String text69 = StringDecoder.decode("");
        String text70 = StringDecoder.decode("");
        String text71 = StringDecoder.decode("");
        String text72 = StringDecoder.decode("");
        String text73 = StringDecoder.decode("");
        String text74 = StringDecoder.decode("");
        String text75 = StringDecoder.decode("");
        String text76 = StringDecoder.decode("");
        String text77 = StringDecoder.decode("");
        String text78 = StringDecoder.decode("");
        String text79 = StringDecoder.decode("");
        String text80 = StringDecoder.decode("");
        String text81 = StringDecoder.decode("");
        String text82 = StringDecoder.decode("");
        String text83 = StringDecoder.decode("");
        String text84 = StringDecoder.decode("");
        String text85 = StringDecoder.decode("");
        String text86 = StringDecoder.decode("");
        String text87 = StringDecoder.decode("");
        String text88 = StringDecoder.decode("");
        String text89 = StringDecoder.decode("");
        String text90 = StringDecoder.decode("");
        String text91 = StringDecoder.decode("");
        String text92 = StringDecoder.decode("");
        String text93 = StringDecoder.decode("");
        String text94 = StringDecoder.decode("");
        String text95 = StringDecoder.decode("");
        String text96 = StringDecoder.decode("");
        String text97 = StringDecoder.decode("");
        String text98 = StringDecoder.decode("");
        String text99 = StringDecoder.decode("");
        String text100 = StringDecoder.decode("");
        String text101 = StringDecoder.decode("");
        String text102 = StringDecoder.decode("");
        String text103 = StringDecoder.decode("");
        String text104 = StringDecoder.decode("");
        String text105 = StringDecoder.decode("");
        String text106 = StringDecoder.decode("");
        String text107 = StringDecoder.decode("");
        String text108 = StringDecoder.decode("");
        String text109 = StringDecoder.decode("");
        String text110 = StringDecoder.decode("");
        String text111 = StringDecoder.decode("");
        String text112 = StringDecoder.decode("");
        String text113 = StringDecoder.decode("");
        String text114 = StringDecoder.decode("");
        String text115 = StringDecoder.decode("");
        String text116 = StringDecoder.decode("");
        String text117 = StringDecoder.decode("");
        String text118 = StringDecoder.decode("");
        String text119 = StringDecoder.decode("");
        String text120 = StringDecoder.decode("");
        String text121 = StringDecoder.decode("");
        String text122 = StringDecoder.decode("");
        String text123 = StringDecoder.decode("");
        String text124 = StringDecoder.decode("");
        String text125 = StringDecoder.decode("");
        String text126 = StringDecoder.decode("");
        String text127 = StringDecoder.decode("");
        String text128 = StringDecoder.decode("");
        String text129 = StringDecoder.decode("");
        String text130 = StringDecoder.decode("");
        String text131 = StringDecoder.decode("");
        String text132 = StringDecoder.decode("");
        String text133 = StringDecoder.decode("");
        String text134 = StringDecoder.decode("");
        String text135 = StringDecoder.decode("");
        String text136 = StringDecoder.decode("");
        String text137 = StringDecoder.decode("");
        String text138 = StringDecoder.decode("");
        String text139 = StringDecoder.decode("");
        String text140 = StringDecoder.decode("");
        String text141 = StringDecoder.decode("");
        String text142 = StringDecoder.decode("");
        String text143 = StringDecoder.decode("");
        /**
         * All of this interface's field initializers compile into one static initializer, and the
         * class file format limits a method's bytecode to 64 KB. Adding many more fields to this
         * group can therefore make the interface fail to compile.
         */
        String text144 = StringDecoder.decode("");
    }

    /**
     * Twenty-seven fields, text01 to text27, decoded in order on the first access to any of them.
     */
    interface StringGroup10 {
        String text01 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
        String text05 = StringDecoder.decode("");
        String text06 = StringDecoder.decode("");
        String text07 = StringDecoder.decode("");
        String text08 = StringDecoder.decode("");
        String text09 = StringDecoder.decode("");
        String text10 = StringDecoder.decode("");
        String text11 = StringDecoder.decode("");
        String text12 = StringDecoder.decode("");
        String text13 = StringDecoder.decode("");
        String text14 = StringDecoder.decode("");
        String text15 = StringDecoder.decode("");
        String text16 = StringDecoder.decode("");
        String text17 = StringDecoder.decode("");
        String text18 = StringDecoder.decode("");
        String text19 = StringDecoder.decode("");
        String text20 = StringDecoder.decode("");
        String text21 = StringDecoder.decode("");
        String text22 = StringDecoder.decode("");
        String text23 = StringDecoder.decode("");
        String text24 = StringDecoder.decode("");
        String text25 = StringDecoder.decode("");
        String text26 = StringDecoder.decode("");
        String text27 = StringDecoder.decode("");
    }

    /**
     * Twenty-five fields whose names text01 to text25 each appear once but are declared out of
     * numeric order. Initialization follows the declaration order, not the numbers in the names.
     */
    interface StringGroup11 {
        /**
         * When this interface is initialized, text20 is the first decode call made and text11 at
         * the end is the last. Reordering these lines changes the sequence in which
         * StringDecoder.decode is called.
         */
        String text20 = StringDecoder.decode("");
        String text01 = StringDecoder.decode("");
        String text06 = StringDecoder.decode("");
        String text25 = StringDecoder.decode("");
        String text24 = StringDecoder.decode("");
        String text04 = StringDecoder.decode("");
        String text08 = StringDecoder.decode("");
        String text13 = StringDecoder.decode("");
        String text16 = StringDecoder.decode("");
        String text10 = StringDecoder.decode("");
        String text12 = StringDecoder.decode("");
        String text03 = StringDecoder.decode("");
        String text18 = StringDecoder.decode("");
        String text21 = StringDecoder.decode("");
        String text09 = StringDecoder.decode("");
        String text22 = StringDecoder.decode("");
        String text07 = StringDecoder.decode("");
        String text02 = StringDecoder.decode("");
        String text23 = StringDecoder.decode("");
        String text17 = StringDecoder.decode("");
        String text15 = StringDecoder.decode("");
        String text14 = StringDecoder.decode("");
        String text05 = StringDecoder.decode("");
        String text19 = StringDecoder.decode("");
        String text11 = StringDecoder.decode("");
    }
}
