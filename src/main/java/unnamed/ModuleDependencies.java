/*
 * Exposes a module's dependencies as implementation descriptors: all and direct dependencies as
 * non-null lists, friend modules as a non-null set.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl;

import org.jetbrains.annotations.NotNull;

public interface ModuleDependencies {

    @NotNull
    List<ModuleDescriptorImpl> getAllDependencies();

    @NotNull
    Set<ModuleDescriptorImpl> getFriendModules();

    @NotNull
    List<ModuleDescriptorImpl> getDirectDependencies();
}
