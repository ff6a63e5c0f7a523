/*
 * Extends ModuleAwareDescriptor and adds a getter returning a non-null DescriptorVisibility.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * 可见性提供者
 */
public interface VisibilityProvider extends ModuleAwareDescriptor {
    @NotNull
    DescriptorVisibility getVisibility();
}
