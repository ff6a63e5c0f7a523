/*
 * Finds the first annotation whose class ID equals fqName, else null.
 */
package unnamed

interface AnnotatedDeclaration : Annotated {
	override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
		return annotations.find { it.classId?.asSingleFqName() == fqName }
	}
}
