/*
 * Declares a generic visitor over declaration elements: each visit method takes one element kind
 * plus a caller-supplied value of type D and returns a result of type R, so an implementation
 * handles each element kind in its own method without casts.
 */
package unnamed;

public interface ElementVisitor<R, D> {
    R visitPackage(CallableDescriptor descriptor, D data);

    R visitModule(FunctionDescriptor descriptor, D data);

    R visitClass(AdStrategy descriptor, D data);

    R visitConstructor(ConstructorElement constructorElement, D p);

    R visitTypeParameter(TypeParamElement typeParameterElement, D p);

    R visitTypeAlias(JavaTypeParameter typeAliasElement, D p);

    R visitFunction(AdSlotConfig executableElement, D p);

    R visitProperty(PropertyDescriptor2 variableElement, D p);

    R visitValueParameter(ClassDescriptorBase valueParameterElement, D p);

    R visitPropertyGetter(PropertyAccessorDescriptor variableElement, D p);

    R visitEnumEntry(EnumEntryElement enumConstantElement, D p);

    R visitPropertySetter(PropertySetterElement variableElement, D p);

    R visitReceiver(ClassDescriptor receiverParameterElement, D p);
}
