/*
 * Reflected element that exposes its type parameters; the returned list is annotated non-null.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface TypeParamHolder extends ReflectedElement {
    @NotNull
    List<TypeParameterInfo> getTypeParameters();
}
