/*
 * Defines an empty default SerializersModule and two ways of merging modules through
 * SerializersModuleBuilder. plus hands both modules to include, receiver first. combineModules
 * includes the receiver, then replays other through dumpTo into a collector that re-registers each
 * polymorphic, contextual and default-deserializer entry with override = true.
 */
package unnamed

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModuleCollector

/**
 * Built from four empty maps, so it holds no serializers of any kind.
 */
@ExperimentalSerializationApi
public val defaultModule: SerializersModule = SerializersModuleImpl(
    emptyMap(),
    emptyMap(),
    emptyMap(),
    emptyMap()
)


/**
 * No override flag is passed here, so any clash between the two modules is settled by include
 * alone.
 */
public fun SerializersModule.plus(other: SerializersModule): SerializersModule =
    SerializersModuleBuilder().apply {
        include(this@plus)
        include(other)
    }.build()


// Registrations from the other module replace existing ones
internal fun SerializersModule.combineModules(other: SerializersModule): SerializersModule = SerializersModuleBuilder().apply {
    include(this@combineModules)
    // dumpTo calls back into this collector once for each registration held by other.
    other.dumpTo(object : SerializersModuleCollector {
        override fun <Base : Any, Sub : Base> polymorphic(
            baseClass: KClass<Base>,
            actualClass: KClass<Sub>,
            actualSerializer: KSerializer<Sub>
        ) {
            registerPolymorphicSerializer(baseClass, actualClass, actualSerializer, override = true)
        }

        override fun <T : Any> contextual(kClass: KClass<T>, provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) {
            // Provider-based contextual entries are wrapped as FromProvider, while plain
            // serializers below use FromSerializer.
            registerSerializer(kClass, ContextualSource.FromProvider(provider), override = true)
        }

        override fun <Base : Any> polymorphicDefault(
            baseClass: KClass<Base>,
            defaultSerializerProvider: (className: String?) -> DeserializationStrategy<out Base>?
        ) {
            // Default polymorphic deserializers from other are also forced in with override.
            registerDefaultPolymorphicDeserializer(baseClass, defaultSerializerProvider, override = true)
        }

        override fun <T : Any> contextual(kClass: KClass<T>, serializer: KSerializer<T>) {
            registerSerializer(kClass, ContextualSource.FromSerializer(serializer), override = true)
        }

    })
}.build()
