/*
 * Models a type bounded by a lower and an upper AdRequest2, where the type queries below are
 * answered by a delegate that each subclass chooses. Annotations, constructor, nullability, member
 * scope and arguments all forward to getDelegate(), while the bounds themselves are fixed at
 * construction.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class FlexibleType(private val lowerBound: AdRequest2, private val upperBound: AdRequest2) : UnwrappedType(), FlexibleTypeMarker {
    fun getLowerBound(): AdRequest2 {
        return lowerBound
    }

    fun getUpperBound(): AdRequest2 {
        return upperBound
    }

    /**
     * Every forwarding override below calls this on each access, so it must return a usable type.
     */
    abstract fun getDelegate(): AdRequest2

    abstract fun renderType(renderer: DescriptorRenderer, options: DescriptorRendererOptions): String
    override fun getAnnotations(): Annotations {
        return getDelegate().getAnnotations()
    }

    override fun getConstructor(): TypeConstructor {
        return getDelegate().getConstructor()
    }

    override fun isMarkedNullable(): Boolean {
        return getDelegate().isMarkedNullable()
    }

    override val memberScope: MemberScope
        get() = getDelegate().memberScope

    override fun getArguments(): List<TypeProjection> {
        return getDelegate().getArguments()
    }

    override fun toString(): String {
        return DescriptorRenderer.玩玩玩畅转想想想转玩.想玩转玩转玩想想畅转(this)
    }
}
