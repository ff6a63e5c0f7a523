/*
 * Declares a Kotlin reflection callable member descriptor that adds modifier queries (expect,
 * infix, inline, operator, suspend, dynamic, external), type substitution and copying through a
 * builder. A copy is made by calling newCopyBuilder, chaining setters on the returned
 * DescriptorBuilder, then calling build. The covariant return types keep this descriptor type
 * through getOriginal, the overridden descriptors and substitute.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MutableCallableDescriptor extends CallableMemberDescriptor {
    boolean isExpect();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();

    @NotNull
    MutableCallableDescriptor getOriginal();

    @Override
    @NotNull
    Collection<? extends MutableCallableDescriptor> getOverriddenDescriptors();

    /**
     * The wildcard bound lets subtypes return builders for their own type, while callers still get
     * a MutableCallableDescriptor from build.
     */
    @NotNull
    MutableCallableDescriptor.DescriptorBuilder<? extends MutableCallableDescriptor> newCopyBuilder();

    @Nullable
    MutableCallableDescriptor getInitialSignatureDescriptor();

    /**
     * The result is nullable, so callers must check it before use.
     */
    @Nullable
    MutableCallableDescriptor substitute(@NotNull TypeSubstitutor substitutor);

    /**
     * Every setter returns the builder typed with the same D, so calls chain and build yields the
     * concrete descriptor type.
     */
    public interface DescriptorBuilder<D extends MutableCallableDescriptor> {
        /**
         * Declared nullable, so even a full chain of setters does not guarantee a descriptor, and
         * the result must be checked.
         */
        @Nullable
        D build();

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> copy();

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> makeFinal();

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> makeOpen();

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setAnnotations(@NotNull Annotations annotations);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setContainingDeclaration(@NotNull ModuleAwareDescriptor moduleAwareDescriptor);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setCopyOverrides(boolean copyOverrides);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setCopyOwner(@Nullable ClassDescriptor classDescriptor);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setDispatchReceiverParameter(@NotNull ReceiverParameterDescriptor receiverParameterDescriptor);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setKind(@NotNull CallableMemberDescriptor.Kind kind);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setModality(@NotNull Modality modality);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setName(@NotNull Name name);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setOriginal(@Nullable CallableMemberDescriptor callableMemberDescriptor);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setOwner(@Nullable ClassDescriptor classDescriptor);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setType(@NotNull KotlinType kotlinType);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setTypeParameters(@NotNull List<TypeParameter> list);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setValueParameters(@NotNull List<ConstructorElement> list);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> setVisibility(@NotNull DescriptorVisibility descriptorVisibility);

        /**
         * V ties the value to the key's type parameter, so the compiler rejects a value of the
         * wrong type for a given key.
         */
        @NotNull
        <V> MutableCallableDescriptor.DescriptorBuilder<D> putUserData(@NotNull DeclarationDescriptor.UserDataKey<V> userDataKey, V value);

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> clearSubstitution();

        @NotNull
        MutableCallableDescriptor.DescriptorBuilder<D> markAsFake();
    }

    /**
     * Narrows the containing declaration to ModuleAwareDescriptor, so code holding this type can
     * use that interface without a cast.
     */
    @Override
    @NotNull
    ModuleAwareDescriptor getContainingDeclaration();

    boolean isDynamic();

    boolean isExternal();
}
