/*
 * Singleton that holds a fixed set of two annotation class ids, kotlin.internal.NoInfer and
 * kotlin.internal.Exact. The static initializer builds the set once at class load, and every
 * caller gets that same set back.
 */
package unnamed;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RestrictedAnnotations {
    @NotNull
    public static final RestrictedAnnotations INSTANCE = new RestrictedAnnotations();

    @NotNull
    private static final Set<ClassId2> restrictedAnnotations;

    private RestrictedAnnotations() {
    }

    static {
        // The set is filled once here through CollectionsUtil.setOf, before INSTANCE can hand it
        // out.
        restrictedAnnotations = CollectionsUtil.setOf(new ClassId2[]{
                new ClassId2("kotlin.internal.NoInfer"),
                new ClassId2("kotlin.internal.Exact")
        });
    }

    @NotNull
    public final Set<ClassId2> getRestrictedAnnotations() {
        return restrictedAnnotations;
    }
}
