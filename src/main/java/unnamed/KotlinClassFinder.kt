package unnamed

interface KotlinClassFinder : KotlinMetadataFinder {
	/**
	 * @param classId class ID
	 * @return the lookup result, or null
	 */
	fun findKotlinClassOrContent(classId: ClassId): KotlinClassLookupResult?

	/**
	 * @param javaClass Java class to look up
	 * @return the lookup result, or null
	 */
	fun findKotlinClass(javaClass: JavaClass): KotlinClassLookupResult?

	abstract class KotlinClassLookupResult private constructor() {
		class FoundClass(
			val kotlinJvmBinaryClass: KotlinJvmBinaryClass,
			private val classContent: ByteArray? = null
		) : KotlinClassLookupResult()

		class ClassFileContent protected constructor() : KotlinClassLookupResult() {
			lateinit var content: ByteArray
				private set
		}

		;

		val binaryClass: KotlinJvmBinaryClass?
			get() {
				val foundClass = this as? FoundClass ?: return null
				return foundClass.kotlinJvmBinaryClass
			}
	}

}
