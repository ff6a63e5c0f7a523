/*
 * Maps fully qualified built-in members to the member names they correspond to, such as Map.keys
 * to keySet, and offers the reverse lookup. Object properties initialize top to bottom, so every
 * derived view must stay below PROPERTY_NAME_MAP.
 */
package unnamed

object BuiltinMemberMap {
	val PROPERTY_NAME_MAP: Map<FqName, Name> = toMap(
		of(propertyRef(BuiltinTypeNames.ClassNames.enumClass, "name"), Name.identifier("name")),
		of(propertyRef(BuiltinTypeNames.ClassNames.enumClass, "ordinal"), Name.identifier("ordinal")),
		of(functionRef(BuiltinTypeNames.ClassNames.collectionClass, "size"), Name.identifier("size")),
		of(functionRef(BuiltinTypeNames.ClassNames.mapClass, "size"), Name.identifier("size")),
		of(propertyRef(BuiltinTypeNames.ClassNames.charSequenceClass, "length"), Name.identifier("length")),
		of(functionRef(BuiltinTypeNames.ClassNames.mapClass, "keys"), Name.identifier("keySet")),
		of(functionRef(BuiltinTypeNames.ClassNames.mapClass, "values"), Name.identifier("values")),
		of(functionRef(BuiltinTypeNames.ClassNames.mapClass, "entries"), Name.identifier("entrySet"))
	)

	/**
	 * Inverts the map by grouping short member names under each target name, so keySet lists keys;
	 * size may list one short name per entry that maps to it.
	 */
	private val METHODS_BY_PROPERTY_NAME = PROPERTY_NAME_MAP.entries.map { it.key.shortName() to it.value }
		.groupBy { it.second }
		.mapValues { entry -> entry.value.map { it.first } }

	fun getMethodsFor(name1: Name): List<Name> {
		// Unmapped names yield an empty list, never null.
		return METHODS_BY_PROPERTY_NAME[name1] ?: emptyList()
	}

	val PROPERTY_KEYS: Set<FqName> = PROPERTY_NAME_MAP.keys
	/**
	 * toSet collapses duplicate short names that came from different classes.
	 */
	val PROPERTY_NAMES: Set<Name> = PROPERTY_KEYS.map { it.shortName() }.toSet()
}
