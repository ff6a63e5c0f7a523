/*
 * Supplies a base Java member scope that keeps method signatures exactly as given, adds no
 * non-declared properties and answers null from 转想想玩转畅.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope

abstract class BaseLazyJavaScope(c: LazyJavaContext): LazyJavaScope(c) {
    override fun resolveMethodSignature(
        method: JavaMethod,
        methodTypeParameters: List<zq4>,
        returnType: KotlinType,
        valueParameters: List<ConstructorElement>
    ): MethodSignatureData {
        // Passes the given return type, parameters and type parameters through unchanged, filling
        // the remaining slots with null, false and an empty list.
        return MethodSignatureData(
            returnType,
            null,
            valueParameters,
            methodTypeParameters,
            false,
            emptyList()
        )
    }



    /**
     * Empty body, so result is never modified here.
     */
    override fun computeNonDeclaredProperties(
        name: Name,
        result: MutableCollection<PropertyDescriptor2>
    ) {

    }

    override fun 转想想玩转畅(): sq4? = null

}
