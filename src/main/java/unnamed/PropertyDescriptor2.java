/*
 * Describes a property in the Kotlin reflection descriptor model by extending the callable member
 * descriptor with type parameters, an optional getter, setter, backing field and delegate field,
 * and covariant versions of original, overridden descriptors and substitution.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PropertyDescriptor2 extends CallableMemberDescriptor, ToggleGate {
    @NotNull
    List<TypeParameterElement> getTypeParameters();

    @Nullable
    PropertyAccessorDescriptor getGetter();

    @Nullable
    PropertySetterElement getSetter();

    @Nullable
    BackingFieldElement getBackingField();

    @Nullable
    BackingFieldElement getDelegateField();

    @NotNull
    PropertyDescriptor2 getOriginal();

    @Override
    @NotNull
    Collection<? extends PropertyDescriptor2> getOverriddenDescriptors();

    /**
     * Declared to return PropertyDescriptor2 rather than the base type, so callers keep property
     * access after substitution.
     */
    PropertyDescriptor2 substitute(@NotNull TypeSubstitutor substitutor);
}
