/*
 * Holds the name resolver, type table and source needed to read protobuf metadata, in one of two
 * forms. One form describes a class, with its proto and an optional outer class. The other
 * describes a package fragment. Each form supplies getClassName, which toString uses.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

internal sealed class ProtoClassifierInfo(
    val nameResolver: NameResolver,
    val typeTable: TypeTable,
    val source: SourceElement?
) {
    class ClassInfo(
        val classProto: ProtoBuf.Class,
        nameResolver: NameResolver,
        typeTable: TypeTable,
        source: SourceElement?,
        val outerClass: ClassInfo?
    ) : ProtoClassifierInfo(nameResolver, typeTable, source) {
        /**
         * The class id is resolved once, at construction, from the proto's fqName index through
         * nameResolver.
         */
        val classId: ClassId = NameResolverUtils.getClassId(nameResolver, classProto.fqName)
        /**
         * The kind falls back to CLASS when the flag gives null.
         */
        val kind: ProtoBuf.Class.Kind = PropertyFlags.CLASS_KIND.get(classProto.flags)
            ?: ProtoBuf.Class.Kind.CLASS
        val isInner: Boolean = PropertyFlags.IS_INNER.get(classProto.flags)

        override fun getClassName(): FqName {
            return classId.asSingleFqName()
        }
    }

    /**
     * Package fragments carry no proto here, so their name is just the fqName passed in.
     */
    class PackageFragmentInfo(
        val fqName: FqName,
        nameResolver: NameResolver,
        typeTable: TypeTable,
        source: SourceElement?
    ) : ProtoClassifierInfo(nameResolver, typeTable, source) {
        override fun getClassName(): FqName {
            return fqName
        }
    }

    abstract fun getClassName(): FqName

    override fun toString(): String {
        return javaClass.simpleName + ": " + getClassName()
    }
}
