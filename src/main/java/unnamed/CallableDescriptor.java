/*
 * Descriptor interface narrowing FunctionDescriptor's return type and type parameters to non-null,
 * and adding an original descriptor, an owner, an inline flag and TypeSubstitutor-based
 * substitution that may return null.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CallableDescriptor extends FunctionDescriptor {

    @Override
    @NotNull
    KotlinType getReturnType();

    @Override
    @NotNull
    List<JavaTypeParameter> getTypeParameters();

    @NotNull
    AdStrategy getOriginalDescriptor();

    @Nullable
    CallableDescriptor substitute(@NotNull TypeSubstitutor substitutor);
    @NotNull
    AdConfigBase getOwner();

    boolean isInline2();

}
