package unnamed

/**
 * A functional type with 11 arguments.
 */
interface Function11<in P1, in P2, in P3, in P4, in P5, in P6, in P7, in P8, in P9, in P10, in P11, out R> : Function<R> {
    /**
     * Invokes this function with the given parameters.
     * @param p1 the 1st parameter of this function.
     * @param p2 the 2nd parameter of this function.
     * @param p3 the 3rd parameter of this function.
     * @param p4 the 4th parameter of this function.
     * @param p5 the 5th parameter of this function.
     * @param p6 the 6th parameter of this function.
     * @param p7 the 7th parameter of this function.
     * @param p8 the 8th parameter of this function.
     * @param p9 the 9th parameter of this function.
     * @param p10 the 10th parameter of this function.
     * @param p11 the 11th parameter of this function.
     * @return the result of this function.
     */
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5, p6: P6, p7: P7, p8: P8, p9: P9, p10: P10, p11: P11): R
}
