/*
 * Describes a scope owner that exposes a member scope, plus non-null scope and container objects.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptorBase extends ScopedOwner {
    @NotNull
    MemberScope getMemberScope();

    @NotNull
    ClassId2 getScope();

    @NotNull
    EnumEntryElement getContainer();
}
