/*
 * Null-returning extension lookups for protobuf-lite messages, for single values and for one
 * element of a repeated extension.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.ExtendableMessage
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.GeneratedExtension

fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getExtensionOrNull(extension: GeneratedExtension<M, T>) =
  if (hasExtension(extension)) {
    getExtension(extension)
  } else {
    null
  }

fun <M : ExtendableMessage<M>, T> ExtendableMessage<M>.getExtensionOrNull(
  extension: GeneratedExtension<M, MutableList<T>>, index: Int
) =
  if (index < getExtensionCount(extension)) {
    getExtension(extension, index)
  } else {
    null
  }
