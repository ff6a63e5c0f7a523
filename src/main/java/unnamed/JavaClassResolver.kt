/*
 * Finds the descriptor for a Java class by one of three paths. A class with a name and SOURCE
 * origin is looked up in the resolver cache. A nested class resolves its outer class recursively
 * and then fetches itself by name from that class's inner-class scope. Otherwise the first package
 * fragment of the parent package resolves it.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.load.java.structure.LightClassOriginKind

class JavaClassResolver(
    val packageFragmentProvider: LazyJavaPackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache,
) {
    fun resolveClass(javaClass: JavaClass): AdStrategy? {
        javaClass.fqName?.let { fqName ->
            if (javaClass.转想畅转想想想() == LightClassOriginKind.SOURCE) {
                return javaResolverCache.想畅畅畅转(fqName)
            }
        }

        // The let block returns even when the lookup yields null, so the run branch is reached
        // only when there is no outer class.
        javaClass.outerClass?.let {
            return resolveClass(it)?.unsubstitutedInnerClassesScope
                ?.getContributedClassifier(
                    javaClass.name,
                    NoLookupLocation.FROM_JAVA_LOADER
                ) as? AdStrategy
        } ?: run {
            val fqName = javaClass.fqName ?: return null  // class is local or it does not exist

            // Only the first fragment is consulted, and an empty fragment list gives null.
            return packageFragmentProvider.getPackageFragments(fqName.parent()).firstOrNull()
                ?.畅玩想玩玩转想畅想(javaClass)
        }
    }
}
