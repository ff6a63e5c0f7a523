/*
 * ensureValid throws InvalidModuleException when the module lacks the notifier capability, and
 * otherwise hands the module to that notifier's notifyInvalid.
 */
@file:JvmName("ModuleValidator")

package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.InvalidModuleException

private val invalidModuleNotifier: ModuleCapability<ModuleNotifier> = ModuleCapability("InvalidModuleNotifier")

fun ModuleDescriptor.ensureValid() {
    val descriptor = getCapability(invalidModuleNotifier)
            ?: throw InvalidModuleException("Accessing invalid module descriptor $this")
    descriptor.notifyInvalid(this)
}
