/*
 * Helpers that climb a descriptor's chain of containing declarations and resolve a class by
 * qualified name in a module. getSuperClass uses isModuleParent to decide whether to keep climbing
 * or to stop at the current parent. resolveClass tries the name as a top-level class in its
 * package first. If that fails, it retries the name as a class nested inside an outer class.
 */
package unnamed

public fun ModuleAwareDescriptor.getSuperClass(): ClassifierDescriptor? {
    val parent = containingDeclaration
    // A receiver with no container, or one that is itself a ClassDescriptorBase, yields null at
    // once.
    return if (parent == null || this is ClassDescriptorBase) {
        null
    } else if (!parent.isModuleParent()) {
        parent.getSuperClass()
    } else if (parent is ClassifierDescriptor) {
        parent
    } else {
        null
    }
}


public fun ModuleDescriptor.resolveClass(
    fqName: ClassId2,
    lookupLocation: LookupLocation
): ClassDescriptor? {
    return if (fqName.isRoot) {
        null
    } else {
        val parent = fqName.parent()
        val module = this
        val pkg = parent
        val descriptor = module.getPackage(pkg)
        val memberScope = descriptor.memberScope
        val shortName = fqName.shortName()
        val classifier = memberScope.getContributedClassifier(shortName, lookupLocation)
        var classDescriptor: ClassDescriptor? = null

        if (classifier is ClassDescriptor) {
            classDescriptor = classifier
        }

        // If the package lookup finds nothing, the parent name is treated as an outer class. For
        // a.b.C.D, a.b.C is resolved recursively and D is then looked up in its member scope. The
        // recursion ends at the root name, which returns null.
        if(classDescriptor==null) {
            val parent2 = fqName.parent()
            val classDescriptor0 =
                resolveClass(parent2, lookupLocation)
            val classifier2 =
                classDescriptor0?.unsubstitutedMemberScope?.getContributedClassifier(
                    fqName.shortName(),
                    lookupLocation
                )

            return classifier2 as? ClassDescriptor
        }

        classDescriptor
    }
}




public fun ModuleAwareDescriptor.isModuleParent(): Boolean {
    return containingDeclaration is ClassDescriptorBase
}
