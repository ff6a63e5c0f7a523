/*
 * Wraps a reflection Type in the subclass that matches its kind, and gives wrappers value equality
 * based on the wrapped type.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

abstract class JavaTypeWrapper : JavaTypeElement {

    companion object {

        /**
         * Primitive classes are checked first, then arrays (generic or class arrays), then
         * wildcards; every other Type, such as a plain class or a parameterized type, becomes a
         * classifier wrapper.
         */
        fun create(type: Type): JavaTypeWrapper {
            if (type is Class<*>) {
                if (type.isPrimitive) {
                    return PrimitiveTypeWrapper(type)
                }
            }
            return if (type is GenericArrayType || type is Class<*> && type.isArray) {
                ArrayTypeWrapper(type)
            } else if (type is WildcardType) {
                WildcardTypeWrapper(type)
            } else {
                ClassifierTypeWrapper(type)
            }
        }

    }

    abstract fun getJavaType(): Type

    override fun equals(other: Any?): Boolean {
        // Two wrappers are equal when their wrapped types are equal, even if they are different
        // subclasses; hashCode uses the same type, so the two agree.
        return (other is JavaTypeWrapper) && (getJavaType() == (other as? JavaTypeWrapper)?.getJavaType())
    }

    override fun hashCode(): Int {
        return getJavaType().hashCode()
    }

    override fun toString(): String {
        return "" + javaClass.name + ": " + getJavaType()
    }

}
