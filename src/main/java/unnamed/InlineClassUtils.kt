/*
 * Extension helpers that tell whether a descriptor or KotlinType is an inline or value class and
 * reach its underlying representation.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance

private val JVM_INLINE_CLASS_ID = ClassId2("kotlin.jvm.JvmInline")

val CallableMember.isInlineClassParameter: Boolean
    get() = this is PropertyAccessorDescriptor && correspondingProperty.isInlineClassUnderlyingProperty

val KotlinType.inlineClassUnderlyingType: KotlinType?
    get() = (constructor.declarationDescriptor as? AdStrategy)?.underlyingRepresentation?.getType()

/**
 * True only for a non-extension property whose name equals the underlying representation's name in
 * its containing AdStrategy.
 */
val Gate.isInlineClassUnderlyingProperty: Boolean
    get() = extensionReceiverParameter == null && (containingDeclaration as? AdStrategy)?.underlyingRepresentation?.getTypeName() == name

val KotlinType.isInlineClassType: Boolean
    get() = constructor.declarationDescriptor?.isInlineClassDescriptor ?: false

val ModuleAwareDescriptor.isInlineClassDescriptor: Boolean
    get() = when (this) {
        is AdStrategy -> isInline || isValue
        else -> false
    }

/**
 * Returns null for non-inline types; otherwise passes the underlying type through a
 * TypeSubstitutor obtained for this type, with invariant variance.
 */
fun KotlinType.getSubstitutedUnderlyingType(): KotlinType? =
    inlineClassUnderlyingType?.let {
        TypeSubstitutor.想玩畅玩想想玩玩畅玩(this).玩想转玩转畅玩(it, Variance.INVARIANT)
    }
