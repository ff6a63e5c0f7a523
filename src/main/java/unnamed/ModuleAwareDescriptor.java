/*
 * Descriptor and Annotated contract that adds a non-null original descriptor, a visitor dispatch
 * method and a nullable containing declaration.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModuleAwareDescriptor extends Descriptor, Annotated {

    @NotNull
    ModuleAwareDescriptor getOriginal();

    <R, D> R accept(ElementVisitor<R, D> visitor, D data);

    @Nullable
    ModuleAwareDescriptor getContainingDeclaration();
}
