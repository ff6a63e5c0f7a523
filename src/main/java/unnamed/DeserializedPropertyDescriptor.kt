/*
 * Builds a property descriptor from a protobuf Property message, along with the string resolver,
 * type table, version requirement table and optional JVM signature needed to read it. The visible
 * attributes go to PropertyDescriptorImpl with no source element. The proto-backed data stays on
 * this class and is exposed through DeserializedMember. Copies made by createCopy keep the same
 * proto, resolver and tables, so a copied property still reads its flags from the same message.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class DeserializedPropertyDescriptor(
    containingDeclaration: ModuleAwareDescriptor,
    original: PropertyDescriptor2?,
    annotations: Annotations,
    modality: Modality,
    visibility: DescriptorVisibility,
    isVar: Boolean,
    name: Name,
    kind: CallableMemberDescriptor.Kind,
    lateinit: Boolean,
    const: Boolean,
    requiresContext: Boolean,
    hasBody: Boolean,
    hasData: Boolean,
    override val proto: ProtoBuf.Property,
    override val nameResolver: StringResolver,
    override val typeTable: TypeTableHolder,
    val versionRequirementTable: VersionRequirementTable,
    override val jvmContext: JvmPropertySignature?
) : PropertyDescriptorImpl(
    containingDeclaration,
    original,
    annotations,
    modality,
    visibility,
    isVar,
    name,
    kind,
    SourceElement.noSource,
    lateinit,
    const,
    hasData,
    false,
    requiresContext,
    hasBody
), DeserializedMember {

    /**
     * This is not stored as a field: the external bit is read from the proto's flags word on every
     * call.
     */
    override fun isExternal(): Boolean = PropertyFlags.IS_EXTERNAL_PROPERTY.get(proto.flags)

    override fun createCopy(
        newOwner: ModuleAwareDescriptor,
        newModality: Modality,
        newVisibility: DescriptorVisibility,
        original: PropertyDescriptor2?,
        kind: CallableMemberDescriptor.Kind,
        newName: Name,
        source: SourceElement
    ): PropertyDescriptorImpl {
        // Only owner, modality, visibility, original, kind and name come from the arguments;
        // annotations and the remaining flags are taken from this instance, and the copy's source
        // is always noSource.
        return DeserializedPropertyDescriptor(
            newOwner,
            original,
            annotations,
            newModality,
            newVisibility,
            isVar,
            newName,
            kind,
            isLateInit,
            isConst,
            isExternal(),
            hasBody(),
            hasData(),
            proto,
            nameResolver,
            typeTable,
            versionRequirementTable,
            jvmContext
        )
    }
}
