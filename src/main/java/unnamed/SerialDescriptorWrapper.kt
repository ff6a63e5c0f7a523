/*
 * Presents an existing SerialDescriptor under another serial name and delegates every other member
 * to the wrapped descriptor.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

internal class SerialDescriptorWrapper(override val serialName:String, private val original: SerialDescriptor) : SerialDescriptor by original
