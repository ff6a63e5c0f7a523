/*
 * Collects JVM method signatures into an ordered map through nested builders. addFunction runs the
 * caller's block on a fresh FunctionBuilder and stores the resulting pair. The key is the
 * class-qualified descriptor, and the value holds the return and per-parameter qualifier
 * signatures. A repeated key overwrites the earlier entry in place.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.load.kotlin.SignatureBuildingComponents
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

class SignatureMapBuilder {
	private val signatures = LinkedHashMap<String, MethodSignature>()
	
	fun getSignatureMap(): Map<String, MethodSignature> = signatures

	inner class ClassBuilder(val className: String) {
		inner class FunctionBuilder(val functionName: String) {
			private val parameters = ArrayList<Pair<String, TypeSignature?>>()
			/**
			 * The default is a void descriptor with no qualifier signature.
			 */
			private var returnType: Pair<String, TypeSignature?> = "V" to null
			
			/**
			 * With no qualifiers the parameter gets null. Otherwise each qualifier is keyed by its
			 * index, so passing q0 and q1 gives {0: q0, 1: q1}.
			 */
			fun addParameter(type: String, vararg qualifiers: TypeQualifier) {
				parameters.add(
					type to if (qualifiers.isEmpty()) null
					else TypeSignature(qualifiers.withIndex().associateBy({ it.index }, { it.value }))
				)
			}
			
			/**
			 * Unlike addParameter, this always creates a TypeSignature, even an empty one.
			 */
			fun setReturnType(type: String, vararg qualifiers: TypeQualifier) {
				// qualifiers are keyed by their position in the argument list
				returnType = type to TypeSignature(qualifiers.withIndex().associateBy({ it.index }, { it.value }))
			}
			
			fun setReturnPrimitive(type: JvmPrimitiveType) {
				returnType = type.desc to null
			}
			
			fun build(): Pair<String, MethodSignature> {
				val signature = SignatureBuildingComponents.signature(
					className,
					SignatureBuildingComponents.jvmDescriptor(functionName, parameters.map { it.first }, returnType.first)
				)
				
				return signature to MethodSignature(returnType.second, parameters.map { it.second })
			}
		}
		
		fun addFunction(name: String, block: FunctionBuilder.() -> Unit) {
			signatures += FunctionBuilder(name).also(block).build()
		}
	}
}
