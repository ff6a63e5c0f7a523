/*
 * Pairs a Kotlin type with optional default qualifiers, its argument's type parameter and a
 * star-projection flag.
 */
package unnamed

internal data class TypeAndDefaultQualifiers(
    val type: KotlinType,
    val defaultQualifiers: DefaultQualifiers?,
    val typeParameterForArgument: TypeParameterDescriptor?,
    val isFromStarProjection: Boolean
)
