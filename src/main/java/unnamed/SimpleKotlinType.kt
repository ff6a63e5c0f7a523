/*
 * Models a plain type from a constructor, argument projections, a nullability flag and a member
 * scope. Nullability and annotation changes return this when nothing changes and otherwise wrap
 * it, never mutating it. refineType asks the supplied factory and keeps this when the factory
 * returns null. Construction rejects an ErrorType scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import unnamed.ErrorUtils.ErrorType

class SimpleKotlinType(
    constructor: TypeConstructor,
    arguments: List<TypeProjection>,
    nullable: Boolean,
    memberScope: MemberScope,
    refinedTypeFactory: Function1<KotlinTypeRefiner?, AdRequest2?>
) : AdRequest2() {
    override val constructor: TypeConstructor
    override val arguments: List<TypeProjection>
    override fun isMarkedNullable(): Boolean {
        return markedNullable
    }

    override fun makeNullableAsSpecified(newNullability: Boolean): AdRequest2 {
        // For example, a non-null type asked for true becomes NullableWrapper(this), while asking
        // for false returns the same instance.
        return if (newNullability == isMarkedNullable()) this else if (newNullability) NullableWrapper(this) else DelegatingWrapper(
            this
        )
    }

    override val memberScope: MemberScope
    private val markedNullable: Boolean
    private val refinedTypeFactory: Function1<KotlinTypeRefiner?, AdRequest2?>
    /**
     * This is always EMPTY, because withAnnotations adds annotations by wrapping rather than by
     * changing this value.
     */
    override val annotations: Annotations
        get() = Annotations.Companion.EMPTY

    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): AdRequest2 {
        val type = refinedTypeFactory.invoke(kotlinTypeRefiner)
        return type ?: this
    }

    override fun withAnnotations(newAnnotations: Annotations): AdRequest2 {
        return if (newAnnotations.isEmpty()) this else AnnotatedSimpleType(this, newAnnotations)
    }

    init {
        this.constructor = constructor
        this.arguments = arguments
        markedNullable = nullable
        this.memberScope = memberScope
        this.refinedTypeFactory = refinedTypeFactory
        if (memberScope is ErrorType) {
            throw IllegalStateException(
                "SimpleTypeImpl should not be created for error type: " + memberScope + "\n" + constructor
            )
        }
    }
}
