/*
 * Creates and holds a runtime module for a class loader together with a package scope cache, and
 * asks the module for its package fragment source on each call. Instances come only from
 * createFromClassLoader, because the constructor is private.
 */
package unnamed

class RuntimeModuleHolder private constructor(
    private val moduleDescriptor: ModuleHandle,
    private val descriptorResolver: PackageScopeCache
) {
    fun getModuleDescriptor(): ModuleHandle {
        return moduleDescriptor
    }
    fun getDescriptorResolver(): PackageScopeCache {
        return descriptorResolver
    }
    fun getPackageFragmentProvider(): PackageFragmentSource {
        return moduleDescriptor.fragmentSource()
    }
    companion object {
        fun createFromClassLoader(classLoader: ClassLoader): RuntimeModuleHolder {
            val runtimeDeclarationFinder =
                LoaderClassFinder(classLoader)
            // Classes are searched in the given loader, plus a second finder over the loader of
            // Unit, which holds the Kotlin standard library; the label embeds the loader's string
            // form.
            val resolveSession =
                ModuleDataFactory.create(
                    runtimeDeclarationFinder,
                    LoaderClassFinder(Unit::class.java.classLoader),
                    LoaderTypeFinder(classLoader),
                    "runtime module for $classLoader",
                    ErrorReporting.DEFAULT,
                    SourceElementSupplier
                )
            val module = resolveSession.components().module()

            val packagePartProvider = resolveSession.descriptorResolver()
            // The cache combines the session's descriptor resolver with the same class finder that
            // the module uses.
            val packageFragmentProvider =
                PackageScopeCache(packagePartProvider, runtimeDeclarationFinder)
            return RuntimeModuleHolder(module, packageFragmentProvider)
        }
    }
}
