package unnamed

/**
 * 八参数函数接口。
 *
 * @param P1 第一个参数的类型。
 * @param P2 第二个参数的类型。
 * @param P3 第三个参数的类型。
 * @param P4 第四个参数的类型。
 * @param P5 第五个参数的类型。
 * @param P6 第六个参数的类型。
 * @param P7 第七个参数的类型。
 * @param P8 第八个参数的类型。
 * @param R 函数的返回类型。
 */
interface EightArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, R> : Function<R> {
    operator fun invoke(
        p1: P1, p2: P2, p3: P3, p4: P4,
        p5: P5, p6: P6, p7: P7, p8: P8
    ): R
}
